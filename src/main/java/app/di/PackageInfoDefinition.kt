/*
 * Builds a RootDetector from a key-value store, the PackageManager, the JSON codec and encrypted
 * preferences, all fetched from the resolving scope; the call parameters are not used.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.content.pm.PackageManager
import kotlin.jvm.internal.Lambda

class PackageInfoDefinition : Lambda<RootDetector>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    RootDetector
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RootDetector {
        val keyValueStore = scope.get<KeyValueStore>(KeyValueStore::class, null, null)
        // PackageManager comes from scope, not from a Context.
        val packageManager = scope.get<PackageManager>(PackageManager::class, null, null)
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null)
        val encryptedPrefs = scope.get<EncryptedPrefs>(EncryptedPrefs::class, null, null)
        return RootDetector(
            keyValueStore,
            packageManager,
            json,
            encryptedPrefs
        )
    }
}
