/*
 * Suspends while the wrapper's apiCore fetches server keys, and returns them as raw bytes.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

internal class FetchBytesAction(private val payloadSender: MobileEngine.CoordinatorWrapper) {
    suspend fun fetchBytes(scope: CoroutineScope) : ByteArray{
        return payloadSender.apiCore.fetchServerKeys()
    }
}
