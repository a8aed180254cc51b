/*
 * Creates a WrapperService from the scope's Context and MMEWrapper, and invoke forwards to create
 * so the class serves as a Koin definition.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.content.Context
import com.belnevio.MMEWrapper

class WrapperServiceFactory : Function2<Scope, ParametersHolder, Any> {
    fun create(scope: Scope, params: ParametersHolder): Any {
        val context = scope.get<Context>(Context::class, null, null)

        // When WrapperProvider backs this lookup, the result is the MMEWrapper object itself.
        val wrapper = scope.get<MMEWrapper>(MMEWrapper::class, null, null)

        return WrapperService(
            context,
            wrapper
        )
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): Any {
        return create(first, second)
    }
}
