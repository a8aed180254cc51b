package app.di

import kotlin.jvm.internal.Lambda

class PairDefinition : Lambda<AppInfo>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    AppInfo
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): AppInfo {
        // JsonCodec is cast on lookup; ColorboxStorage and ResponseProcessor are cast in the
        // constructor call, in AppInfo's parameter order.
        val colorboxStorage = scope.b(ColorboxStorage::class, null, null)
        val responseProcessor = scope.b(ResponseProcessor::class, null, null)
        val json = scope.b(JsonCodec::class, null, null) as JsonCodec
        return AppInfo(
            colorboxStorage as ColorboxStorage,
            responseProcessor as ResponseProcessor,
            json
        )
    }
}
