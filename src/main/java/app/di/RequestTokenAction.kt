/*
 * Checks the token options, wraps deviceToken in an InAuthenticateEnrollment only for
 * authentication, then has the wrapper's apiCore send a metadata request with the parameters,
 * returning its bytes.
 */
package app.di

import com.belnevio.InvalidParameterException
import kotlinx.coroutines.CoroutineScope

internal class RequestTokenAction(private val forInAuthenticate: Boolean,
                                  private val deviceToken: String?,
                                  private val payloadSender: MobileEngine.CoordinatorWrapper,
                                  private val params: Map<String, String>?) {
    suspend fun runWith(scope: CoroutineScope) : ByteArray {
        // A deviceToken is accepted only when forInAuthenticate is true; false with a null token
        // sends no enrollment.
        if (!forInAuthenticate && deviceToken != null)
            throw InvalidParameterException("deviceToken should not be specified unless forInAuthenticate=true")

        val token = if (forInAuthenticate) InAuthenticateEnrollment(deviceToken) else null
        return payloadSender.apiCore.sendMetadataRequest(params, token)
    }
}
