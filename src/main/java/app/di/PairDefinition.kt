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
        // JsonCodec is cast on lookup; ColorboxStorage and ResponseProcessor are cast in the
        // constructor call, in AppInfo's parameter order.
        val colorboxStorage = scope.get<ColorboxStorage>(ColorboxStorage::class, null, null)
        val responseProcessor = scope.get<ResponseProcessor>(ResponseProcessor::class, null, null)
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null) as JsonCodec
        return AppInfo(
            colorboxStorage as ColorboxStorage,
            responseProcessor as ResponseProcessor,
            json
        )
    }
}
