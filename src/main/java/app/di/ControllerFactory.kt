package app.di

class ControllerFactory : Function2<ee.a_2, be.a_2, Any> {
    fun create(scope: ee.a_2, params: be.a_2): Any {
        // The coordinator is fetched inline as the only constructor argument.
        return MobileEngine.CoordinatorWrapper(
            scope.b<SdkCoordinator>(SdkCoordinator::class, null, null)
        )
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): Any {
        return create(first, second)
    }
}
