package app.di

import v9.o0_2

/**
 * Suspend block that sends a parameter map with a flag and a name and returns
 * the response bytes.
 */
internal class EncodedPayloadLambda(
    private val sender: MobileEngine.PayloadSender,
    private val params: Map<String, String>,
    private val encrypt: Boolean,
    private val name: String,
) {
    suspend fun runSuspend(scope: o0_2): ByteArray {
        // The flag is forwarded unchanged, and the same params, flag and name are reused on every
        // run.
        return sender.suspendRegistration(params, encrypt, name)
    }
}
