package app.di

import kotlin.jvm.internal.Lambda

/**
 * PairDefinition asks scope for a ResponseProcessor, the type this definition builds.
 */
class LargeAggregateDefinition : Lambda<ResponseProcessor>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    ResponseProcessor
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): ResponseProcessor {
        // All seven lookups run first; apart from AppConfig, each cast happens at the constructor
        // call below.
        val configStore = scope.b(ConfigStore::class, null, null)
        val registry = scope.b(DataProviderRegistry::class, null, null)
        val collector = scope.b(DataCollector::class, null, null)
        val serverConfig = scope.b(ServerConfig::class, null, null)
        val json = scope.b(JsonCodec::class, null, null)
        val encryptedPrefs = scope.b(EncryptedPrefs::class, null, null)
        val config = scope.b(AppConfig::class, null, null) as AppConfig
        return ResponseProcessor(
            configStore as ConfigStore,
            registry as DataProviderRegistry,
            collector as DataCollector,
            serverConfig as ServerConfig,
            json as JsonCodec,
            encryptedPrefs as EncryptedPrefs,
            config
        )
    }
}
