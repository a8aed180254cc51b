package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

class ServiceWrapperDefinition : Lambda<SettingsController>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    SettingsController
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): SettingsController {
        // The only dependency; a non-JsonCodec result throws ClassCastException before
        // SettingsController is built.
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null) as JsonCodec
        return SettingsController(json)
    }
}
