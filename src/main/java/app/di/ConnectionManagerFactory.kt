/*
 * Builds a SuspendableMMEController from the Context and MMEController resolved out of the Koin
 * scope, and invoke forwards to create so the class can serve as a Koin definition.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.content.Context
import com.belnevio.MMEController

class ConnectionManagerFactory : Function2<Scope, ParametersHolder, Any> {
    fun create(scope: Scope, params: ParametersHolder): Any {
        // These lookups are unqualified, and params is never read, so any definition parameters
        // have no effect.
        val context = scope.get<Context>(Context::class, null, null)
        val controller = scope.get<MMEController>(MMEController::class, null, null)

        return SuspendableMMEController(
            context,
            controller
        )
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): Any {
        return create(first, second)
    }
}
