/*
 * Creates an OsInfoProvider from the scope's Context alone, in the same pattern as
 * ContextFactoryDefinition.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.content.Context
import kotlin.jvm.internal.Lambda

class ContextProviderDefinition : Lambda<OsInfoProvider>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    OsInfoProvider
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): OsInfoProvider {
        // params is never read.
        val context = scope.get<Context>(Context::class, null, null)
        // Each call makes a new provider; any sharing comes from the registration, not from here.
        return OsInfoProvider(context)
    }
}
