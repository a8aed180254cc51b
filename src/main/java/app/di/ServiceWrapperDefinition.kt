/*
 * Builds a SettingsController from the scope's JSON codec, leaving the call parameters unread.
 */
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
        // The only dependency.
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null)
        // If no JsonCodec is bound, the lookup above throws and this constructor is never reached.
        return SettingsController(json)
    }
}
