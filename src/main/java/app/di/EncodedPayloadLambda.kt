package app.di

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that sends a parameter map with a flag and a name and returns
 * the response bytes.
 */
internal class EncodedPayloadLambda(
    private val sender: MobileEngine.CoordinatorWrapper,
    private val params: Map<String, String>,
    private val encrypt: Boolean,
    private val name: String,
) {
    suspend fun runSuspend(scope: CoroutineScope): ByteArray {
        // The flag is forwarded unchanged, and the same params, flag and name are reused on every
        // run.
        return sender.suspendRegistration(params, encrypt, name)
    }
}
