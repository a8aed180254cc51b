package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

internal class SingleDependencyDefinition : Lambda<InstallIdProvider>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    InstallIdProvider
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): InstallIdProvider {
        // This is the sole dependency; params is ignored, so the result depends only on the
        // BlackBoxStorage scope returns.
        val blackBox = scope.get<BlackBoxStorage>(BlackBoxStorage::class, null, null)
        return InstallIdProvider(blackBox)
    }
}
