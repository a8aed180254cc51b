package app.di

import android.content.Context
import com.belnevio.MME
import com.belnevio.MMENetworkingSuspendable

class SuspendableServiceFactory : Function2<ee.a_2, be.a_2, Any> {
    fun create(scope: ee.a_2, params: be.a_2): Any {
        val engine = scope.b<MMENetworkingSuspendable>(MMENetworkingSuspendable::class, null, null)

        // Arguments evaluate left to right, so engine is fetched first, then Context, MobileEngine
        // and MME.
        return MmeSuspendableWrapper(
            engine,
            scope.b<Context>(Context::class, null, null),
            scope.b<MobileEngine>(MobileEngine::class, null, null),
            scope.b<MME>(MME::class, null, null)
        )
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): Any {
        return create(first, second)
    }
}
