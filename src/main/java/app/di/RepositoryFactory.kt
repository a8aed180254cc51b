/*
 * Assembles a MobileEngine from five dependencies, resolved from the scope in this order:
 * SdkCoordinator, MultipartUploader, MMENetworking, CoordinatorWrapper and DeviceRegistrar.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import com.belnevio.MMENetworking

class RepositoryFactory : Function2<Scope, ParametersHolder, Any> {
    fun create(scope: Scope, params: ParametersHolder): Any {
        val coordinator = scope.get<SdkCoordinator>(SdkCoordinator::class, null, null)
        val uploader = scope.get<MultipartUploader>(MultipartUploader::class, null, null)
        val networking = scope.get<MMENetworking>(MMENetworking::class, null, null)
        // This comes through its own definition, and ControllerFactory builds one by resolving
        // SdkCoordinator again, so both share one coordinator only if SdkCoordinator is registered
        // as a single.
        val coordinatorWrapper = scope.get<MobileEngine.CoordinatorWrapper>(MobileEngine.CoordinatorWrapper::class, null, null)
        val registrar = scope.get<DeviceRegistrar>(DeviceRegistrar::class, null, null)

        return MobileEngine(
            coordinator,
            uploader,
            networking,
            coordinatorWrapper,
            registrar
        )
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): Any {
        return create(first, second)
    }
}
