package app.di

import kotlin.jvm.internal.Lambda

class CompositeRepositoryDefinition : Lambda<LogCollector>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    LogCollector
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): LogCollector {
        // All five lookups run before the first four are cast, so a wrong type shows up only after
        // every lookup.
        val keyValueStore = scope.b(KeyValueStore::class, null, null)
        val registry = scope.b(DataProviderRegistry::class, null, null)
        val config = scope.b(ServerConfig::class, null, null)
        val serverSettings = scope.b(ServerSettings::class, null, null)
        val encryptedPrefs = scope.b(EncryptedPrefs::class, null, null) as EncryptedPrefs
        // The casts follow LogCollector's constructor parameter order.
        return LogCollector(
            keyValueStore as KeyValueStore,
            registry as DataProviderRegistry,
            config as ServerConfig,
            serverSettings as ServerSettings,
            encryptedPrefs
        )
    }
}
