package app.di

import coroutines.TaskScope

internal class SignListAction(private val payloadSender: PayloadSender,
                              private val list: List<String>,
                              private val label: String) {
    /**
     * Passes the list and label to suspendListRequest and returns its bytes.
     */
    suspend fun runWith(scope: TaskScope) : ByteArray {
        return payloadSender.suspendListRequest(list, label)
    }
}
