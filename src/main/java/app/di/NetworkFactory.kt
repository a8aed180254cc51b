/*
 * Adapts the MMENetworking resolved from the scope into a NetworkingAdapter, and invoke forwards
 * to create so the class works as a Koin definition.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import com.belnevio.MMENetworking

class NetworkFactory : Function2<Scope, ParametersHolder, Any> {
    fun create(scope: Scope, params: ParametersHolder): Any {
        val networking = scope.get<MMENetworking>(MMENetworking::class, null, null)

        return NetworkingAdapter(
            networking
        )
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): Any {
        return create(first, second)
    }
}
