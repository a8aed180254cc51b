/*
 * Wraps the SdkCoordinator resolved from the scope in a MobileEngine.CoordinatorWrapper, and
 * invoke forwards to create so the class acts as a Koin definition.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class ControllerFactory : Function2<Scope, ParametersHolder, Any> {
    fun create(scope: Scope, params: ParametersHolder): Any {
        return MobileEngine.CoordinatorWrapper(
            scope.get<SdkCoordinator>(SdkCoordinator::class, null, null)
        )
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): Any {
        return create(first, second)
    }
}
