/*
 * Creates a PayloadSender from the scope's CoroutineScope and MultipartUploader, and invoke
 * forwards to create so the class can be used as a Koin definition.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlinx.coroutines.CoroutineScope

class DataSourceFactory : Function2<Scope, ParametersHolder, Any> {
    fun create(scope: Scope, params: ParametersHolder): Any {
        // These lookups are unqualified, and the ParametersHolder is ignored, so callers cannot
        // pass values in.
        val scp = scope.get<CoroutineScope>(CoroutineScope::class, null, null)
        val multipartUploader = scope.get<MultipartUploader>(MultipartUploader::class, null, null)
        return PayloadSender(
            scp,
            multipartUploader
        )
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): Any {
        return create(first, second)
    }
}
