package app.di

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that passes a copy of the ids and a name to the API layer
 * and returns the response bytes.
 */
internal class UploadLogsLambda(
    private val sender: MobileEngine.CoordinatorWrapper,
    private val ids: Collection<String>,
    private val name: String?,
) {
    suspend fun runSuspend(scope: CoroutineScope): ByteArray {
        // toList() gives the API layer its own list, so later changes to the caller's collection
        // are not seen.
        return sender.apiCore.fetchMalwareSigfile(ids.toList(), name)
    }
}
