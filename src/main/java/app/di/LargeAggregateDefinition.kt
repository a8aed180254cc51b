/*
 * Assembles a ResponseProcessor from seven scope lookups, the widest definition here; it is
 * internal, so only its own module can register it.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

internal class LargeAggregateDefinition : Lambda<ResponseProcessor>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    ResponseProcessor
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ResponseProcessor {
        val crypto = scope.get<CryptoStore>(CryptoStore::class, null, null)
        val registry = scope.get<DataProviderRegistry>(DataProviderRegistry::class, null, null)
        val collector = scope.get<MetadataCollector>(MetadataCollector::class, null, null)
        // ServerConfig is itself built from scope lookups, as in AggregateDefinition, so this call
        // may trigger that construction first.
        val serverConfig = scope.get<ServerConfig>(ServerConfig::class, null, null)
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null)
        val encryptedPrefs = scope.get<EncryptedPrefs>(EncryptedPrefs::class, null, null)
        val config = scope.get<ConfigStore>(ConfigStore::class, null, null)
        // Arguments are positional in lookup order, so any change to the constructor's signature
        // has to be mirrored here.
        return ResponseProcessor(
            crypto,
            registry,
            collector,
            serverConfig,
            json,
            encryptedPrefs,
            config
        )
    }
}
