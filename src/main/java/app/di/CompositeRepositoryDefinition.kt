/*
 * Assembles a LogCollector from five scope lookups, one of them a ServerConfig, which
 * AggregateDefinition can build, so resolving it may first construct that config and its own
 * dependencies.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

class CompositeRepositoryDefinition : Lambda<LogCollector>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    LogCollector
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LogCollector {
        val keyValueStore = scope.get<KeyValueStore>(KeyValueStore::class, null, null)
        val registry = scope.get<DataProviderRegistry>(DataProviderRegistry::class, null, null)
        // Lookups run in constructor order and the arguments below are positional, so any
        // reordering of the constructor needs the same change here.
        val config = scope.get<ServerConfig>(ServerConfig::class, null, null)
        val registrar = scope.get<DeviceRegistrar>(DeviceRegistrar::class, null, null)
        val encryptedPrefs = scope.get<EncryptedPrefs>(EncryptedPrefs::class, null, null)
        return LogCollector(
            keyValueStore,
            registry,
            config,
            registrar,
            encryptedPrefs
        )
    }
}
