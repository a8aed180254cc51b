package app.di

import v9.o0_2

/**
 * Suspend block that sends a collection of ids with a name and returns the
 * response bytes.
 */
internal class PayloadLambda(
    private val sender: MobileEngine.PayloadSender,
    private val ids: Collection<String>,
    private val name: String,
) {
    suspend fun runSuspend(scope: o0_2): ByteArray {
        // The ids and name fixed at construction are sent on every run.
        return sender.suspendListRequestDefault(ids, name)
    }
}
