package app.di

import android.content.Context
import kotlin.jvm.internal.Lambda

class ContextAwareDefinition : Lambda<MalwareScanner>(2), Function2<
    @ParameterName(name = "scope") ee.a_2,
    @ParameterName(name = "params") be.a_2,
    MalwareScanner
> {
    override operator fun invoke(
        scope: ee.a_2,
        params: be.a_2
    ): MalwareScanner {
        // Context is cast only at the constructor call, unlike ContextProviderDefinition and
        // ContextFactoryDefinition, which cast it on lookup.
        val context = scope.b(Context::class, null, null)
        val registry = scope.b(DataProviderRegistry::class, null, null)
        val json = scope.b(JsonCodec::class, null, null)
        val encryptedPrefs = scope.b(EncryptedPrefs::class, null, null) as EncryptedPrefs
        return MalwareScanner(
            context as Context,
            registry as DataProviderRegistry,
            json as JsonCodec,
            encryptedPrefs
        )
    }
}
