package app.di

import kotlin.jvm.internal.Lambda

class SingleDependencyDefinition : Lambda<InstallIdProvider2>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    InstallIdProvider2
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): InstallIdProvider2 {
        // This is the sole dependency; params is ignored, so the result depends only on the
        // EncryptedPrefs scope returns.
        val encryptedPrefs = scope.b(EncryptedPrefs::class, null, null) as EncryptedPrefs
        return InstallIdProvider2(encryptedPrefs)
    }
}
