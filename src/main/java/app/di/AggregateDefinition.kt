/*
 * Builds a ServerConfig from five dependencies taken from the resolving Koin scope; as a function
 * of scope and parameters it fits Koin's definition shape, and the parameters are never read.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

class AggregateDefinition : Lambda<ServerConfig>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    ServerConfig
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ServerConfig {
        // No qualifier and no parameters means each lookup takes the default binding, and a
        // missing one makes Koin throw before construction.
        val blackBoxStorage = scope.get<BlackBoxStorage>(BlackBoxStorage::class, null, null)
        val keyValueStore = scope.get<KeyValueStore>(KeyValueStore::class, null, null)
        val colorboxStorage = scope.get<ColorboxStorage>(ColorboxStorage::class, null, null)
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null)
        val config = scope.get<ConfigStore>(ConfigStore::class, null, null)
        return ServerConfig(
            blackBoxStorage,
            keyValueStore,
            colorboxStorage,
            json,
            config
        )
    }
}
