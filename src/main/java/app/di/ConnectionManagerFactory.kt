package app.di

import android.content.Context
import com.belnevio.MMEController

class ConnectionManagerFactory : Function2<ee.a_2, be.a_2, Any> {
    fun create(scope: ee.a_2, params: be.a_2): Any {
        val context = scope.b<Context>(Context::class, null, null)
        val controller = scope.b<MMEController>(MMEController::class, null, null)

        // Arguments are positional: context first, then controller, matching
        // SuspendableMMEController's parameter order.
        return SuspendableMMEController(
            context,
            controller
        )
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): Any {
        return create(first, second)
    }
}
