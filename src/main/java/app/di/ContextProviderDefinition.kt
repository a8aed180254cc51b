package app.di

import android.content.Context
import kotlin.jvm.internal.Lambda

class ContextProviderDefinition : Lambda<OsInfoProvider>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    OsInfoProvider
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): OsInfoProvider {
        // params is never read; the cast throws ClassCastException unless scope returns a Context.
        val context = scope.b(Context::class, null, null) as Context
        return OsInfoProvider(context)
    }
}
