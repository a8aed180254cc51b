/*
 * Builds an AppInfo from colorbox storage, a ResponseProcessor and the JSON codec.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda

class PairDefinition : Lambda<AppInfo>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    AppInfo
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): AppInfo {
        val colorboxStorage = scope.get<ColorboxStorage>(ColorboxStorage::class, null, null)
        // This lookup can cascade: a ResponseProcessor needs seven dependencies, including a
        // ServerConfig, as LargeAggregateDefinition shows, so the first AppInfo may build a whole
        // chain.
        val responseProcessor = scope.get<ResponseProcessor>(ResponseProcessor::class, null, null)
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null)
        return AppInfo(
            colorboxStorage,
            responseProcessor,
            json
        )
    }
}
