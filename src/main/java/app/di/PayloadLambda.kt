package app.di

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that sends a collection of ids with a name and returns the
 * response bytes.
 */
internal class PayloadLambda(
    private val sender: MobileEngine.CoordinatorWrapper,
    private val ids: Collection<String>,
    private val name: String,
) {
    suspend fun runSuspend(scope: CoroutineScope): ByteArray {
        // The ids and name fixed at construction are sent on every run.
        return sender.suspendListRequest(ids, name)
    }
}
