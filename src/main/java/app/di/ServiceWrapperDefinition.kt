package app.di

import kotlin.jvm.internal.Lambda

class ServiceWrapperDefinition : Lambda<SettingsController>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    SettingsController
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): SettingsController {
        // The only dependency; a non-JsonCodec result throws ClassCastException before
        // SettingsController is built.
        val json = scope.b(JsonCodec::class, null, null) as JsonCodec
        return SettingsController(json)
    }
}
