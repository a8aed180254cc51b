package app.di

import coroutines.TaskScope

internal class FetchBytesAction(private val payloadSender: PayloadSender) {
    /**
     * Returns the server key bytes exactly as fetchServerKeys yields them.
     */
    suspend fun fetchBytes(scope: TaskScope) : ByteArray{
        return payloadSender.apiCore.fetchServerKeys()
    }
}
