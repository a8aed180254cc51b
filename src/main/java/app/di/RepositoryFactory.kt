package app.di

import com.belnevio.MMENetworking

class RepositoryFactory : Function2<ee.a_2, be.a_2, Any> {
    fun create(scope: ee.a_2, params: be.a_2): Any {
        val coordinator = scope.b<SdkCoordinator>(SdkCoordinator::class, null, null)
        val uploader = scope.b<MultipartUploader>(MultipartUploader::class, null, null)
        val networking = scope.b<MMENetworking>(MMENetworking::class, null, null)
        val coordinatorWrapper = scope.b<MobileEngine.CoordinatorWrapper>(MobileEngine.CoordinatorWrapper::class, null, null)
        val registrar = scope.b<DeviceRegistrar>(DeviceRegistrar::class, null, null)

        // Arguments are positional, so their order must match the MobileEngine constructor. All
        // five dependencies are fetched above before construction begins.
        return MobileEngine(
            coordinator,
            uploader,
            networking,
            coordinatorWrapper,
            registrar
        )
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): Any {
        return create(first, second)
    }
}
