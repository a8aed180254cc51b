package app.di

import com.belnevio.MMENetworking

class NetworkFactory : Function2<ee.a_2, be.a_2, Any> {
    fun create(scope: ee.a_2, params: be.a_2): Any {
        val networking = scope.b<MMENetworking>(MMENetworking::class, null, null)

        // Wraps the MMENetworking instance, and callers receive it only as Any.
        return NetworkingAdapter(
            networking
        )
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): Any {
        return create(first, second)
    }
}
