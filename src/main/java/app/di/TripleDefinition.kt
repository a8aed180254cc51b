/*
 * Builds a ConfigUpgrader from three stores resolved from the scope; it is internal, so only its
 * own module can refer to it.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

internal class TripleDefinition : Lambda<ConfigUpgrader>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    ConfigUpgrader
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ConfigUpgrader {
        // The three lookups follow constructor order.
        val keyValueStore = scope.get<KeyValueStore>(KeyValueStore::class, null, null)
        val colorboxStorage = scope.get<ColorboxStorage>(ColorboxStorage::class, null, null)
        val config = scope.get<ConfigStore>(ConfigStore::class, null, null)
        // Parameters are ignored, so every ConfigUpgrader built from one scope receives whichever
        // default bindings that scope resolves.
        return ConfigUpgrader(
            keyValueStore,
            colorboxStorage,
            config
        )
    }
}
