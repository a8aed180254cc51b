package app.di

import coroutines.TaskScope

/**
 * Hands the raw bytes to the payload handler and returns its result map unchanged.
 */
internal class SubmitBytesAction(private val payloadSender: PayloadSender, private val bytes: ByteArray) {
    suspend fun runWith(scope: TaskScope) : Map<String, Any> {
        return payloadSender.apiCore.handlePayload(bytes)
    }
}
