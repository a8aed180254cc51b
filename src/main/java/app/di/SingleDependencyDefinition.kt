package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

class SingleDependencyDefinition : Lambda<InstallIdProvider2>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    InstallIdProvider2
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): InstallIdProvider2 {
        // This is the sole dependency; params is ignored, so the result depends only on the
        // EncryptedPrefs scope returns.
        val encryptedPrefs = scope.get<EncryptedPrefs>(EncryptedPrefs::class, null, null) as EncryptedPrefs
        return InstallIdProvider2(encryptedPrefs)
    }
}
