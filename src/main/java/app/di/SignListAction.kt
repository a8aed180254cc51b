/*
 * Forwards a list of strings and a label to the wrapper's suspendListRequest and returns the
 * resulting bytes.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

internal class SignListAction(private val payloadSender: MobileEngine.CoordinatorWrapper,
                              private val list: List<String>,
                              private val label: String) {
    suspend fun runWith(scope: CoroutineScope) : ByteArray {
        return payloadSender.suspendListRequest(list, label)
    }
}
