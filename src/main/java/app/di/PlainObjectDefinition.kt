/*
 * Supplies a DataProviderRegistry that needs nothing from the scope or the parameters.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

class PlainObjectDefinition : Lambda<DataProviderRegistry>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    DataProviderRegistry
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): DataProviderRegistry {
        // Each call makes a fresh registry; sharing depends on the registration.
        return DataProviderRegistry()
    }
}
