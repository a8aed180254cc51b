package app.di

import kotlin.jvm.internal.Lambda

class PlainObjectDefinition : Lambda<DataProviderRegistry>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    DataProviderRegistry
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): DataProviderRegistry {
        // Needs nothing from scope or params; every invoke builds a new registry.
        return DataProviderRegistry()
    }
}
