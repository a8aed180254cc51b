package app.di

import android.content.Context
import kotlin.jvm.internal.Lambda

class ContextFactoryDefinition : Lambda<EmulatorDetector>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    EmulatorDetector
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): EmulatorDetector {
        // Same shape as ContextProviderDefinition; params is unused and a non-Context result
        // throws ClassCastException.
        val context = scope.b(Context::class, null, null) as Context
        return EmulatorDetector(context)
    }
}
