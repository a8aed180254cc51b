package app.di

import android.content.pm.PackageManager
import kotlin.jvm.internal.Lambda

class PackageInfoDefinition : Lambda<RootDetector>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    RootDetector
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): RootDetector {
        val keyValueStore = scope.b(KeyValueStore::class, null, null)
        // PackageManager comes from scope, not from a Context; a non-PackageManager result throws
        // ClassCastException at the constructor call.
        val packageManager = scope.b(PackageManager::class, null, null)
        val json = scope.b(JsonCodec::class, null, null)
        val encryptedPrefs = scope.b(EncryptedPrefs::class, null, null) as EncryptedPrefs
        return RootDetector(
            keyValueStore as KeyValueStore,
            packageManager as PackageManager,
            json as JsonCodec,
            encryptedPrefs
        )
    }
}
