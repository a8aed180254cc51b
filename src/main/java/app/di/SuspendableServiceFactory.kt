/*
 * Builds security.SuspendableService from an MMENetworkingSuspendable, the Context, a MobileEngine
 * and the MME instance, all resolved unqualified from the scope.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.content.Context
import com.belnevio.MME
import com.belnevio.MMENetworkingSuspendable

class SuspendableServiceFactory : Function2<Scope, ParametersHolder, Any> {
    fun create(scope: Scope, params: ParametersHolder): Any {
        // This is resolved by interface type, so some definition must list
        // MMENetworkingSuspendable as its primary or secondary type, as
        // NetworkingSuspendableBinder does for NetworkingAdapter.
        val engine = scope.get<MMENetworkingSuspendable>(MMENetworkingSuspendable::class, null, null)

        return security.SuspendableService(
            engine,
            scope.get<Context>(Context::class, null, null),
            scope.get<MobileEngine>(MobileEngine::class, null, null),
            scope.get<MME>(MME::class, null, null)
        )
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): Any {
        return create(first, second)
    }
}
