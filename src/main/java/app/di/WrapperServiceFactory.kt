package app.di

import android.content.Context
import com.belnevio.MMEWrapper

class WrapperServiceFactory : Function2<ee.a_2, be.a_2, Any> {
    fun create(scope: ee.a_2, params: be.a_2): Any {
        val context = scope.b<Context>(Context::class, null, null)

        val wrapper = scope.b<MMEWrapper>(MMEWrapper::class, null, null)

        // Context goes first and the wrapper second. The result is typed only as Any.
        return WrapperService(
            context,
            wrapper
        )
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): Any {
        return create(first, second)
    }
}
