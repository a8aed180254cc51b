/*
 * Creates an EmulatorDetector whose only input is the Context resolved from the scope.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.content.Context
import kotlin.jvm.internal.Lambda

class ContextFactoryDefinition : Lambda<EmulatorDetector>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    EmulatorDetector
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): EmulatorDetector {
        // Same shape as ContextProviderDefinition; params is unused.
        val context = scope.get<Context>(Context::class, null, null)
        // Each call builds a new detector; whether one is shared depends on how this definition is
        // registered.
        return EmulatorDetector(context)
    }
}
