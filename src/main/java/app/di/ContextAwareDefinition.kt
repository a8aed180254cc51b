/*
 * Wires a MalwareScanner from the Android Context and three shared services found in the scope,
 * ignoring the call parameters.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import android.content.Context
import kotlin.jvm.internal.Lambda

class ContextAwareDefinition : Lambda<MalwareScanner>(2), Function2<
    @ParameterName(name = "scope") Scope,
    @ParameterName(name = "params") ParametersHolder,
    MalwareScanner
> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): MalwareScanner {
        // Context must be bound in the scope; without it this get throws and none of the later
        // lookups run.
        val context = scope.get<Context>(Context::class, null, null)
        val registry = scope.get<DataProviderRegistry>(DataProviderRegistry::class, null, null)
        val json = scope.get<JsonCodec>(JsonCodec::class, null, null)
        val encryptedPrefs = scope.get<EncryptedPrefs>(EncryptedPrefs::class, null, null)
        return MalwareScanner(
            context,
            registry,
            json,
            encryptedPrefs
        )
    }
}
