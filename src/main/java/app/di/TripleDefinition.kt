package app.di

import kotlin.jvm.internal.Lambda

class TripleDefinition : Lambda<ConfigUpgrader>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    ConfigUpgrader
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): ConfigUpgrader {
        // The three lookups follow constructor order; only AppConfig is cast at once, and the
        // other two are cast when passed to ConfigUpgrader.
        val keyValueStore = scope.b(KeyValueStore::class, null, null)
        val colorboxStorage = scope.b(ColorboxStorage::class, null, null)
        val config = scope.b(AppConfig::class, null, null) as AppConfig
        return ConfigUpgrader(
            keyValueStore as KeyValueStore,
            colorboxStorage as ColorboxStorage,
            config
        )
    }
}
