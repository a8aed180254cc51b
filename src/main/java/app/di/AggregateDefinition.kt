package app.di

import kotlin.jvm.internal.Lambda

/**
 * The LogCollector and ResponseProcessor definitions both ask scope for a ServerConfig.
 */
class AggregateDefinition : Lambda<ServerConfig>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    ServerConfig
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): ServerConfig {
        // Only AppConfig is cast on lookup; the other four are cast in the constructor call, in
        // parameter order.
        val blackBoxStorage = scope.b(BlackBoxStorage::class, null, null)
        val keyValueStore = scope.b(KeyValueStore::class, null, null)
        val colorboxStorage = scope.b(ColorboxStorage::class, null, null)
        val json = scope.b(JsonCodec::class, null, null)
        val config = scope.b(AppConfig::class, null, null) as AppConfig
        return ServerConfig(
            blackBoxStorage as BlackBoxStorage,
            keyValueStore as KeyValueStore,
            colorboxStorage as ColorboxStorage,
            json as JsonCodec,
            config
        )
    }
}
