/*
 * Hands the stored bytes to the wrapper's apiCore.handlePayload and returns its result cast to a
 * map keyed by strings.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

internal class SubmitBytesAction(private val payloadSender: MobileEngine.CoordinatorWrapper, private val bytes: ByteArray) {
    suspend fun runWith(scope: CoroutineScope) : Map<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return payloadSender.apiCore.handlePayload(bytes) as Map<String, Any>
    }
}
