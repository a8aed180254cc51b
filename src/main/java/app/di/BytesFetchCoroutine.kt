package app.di

import v9.o0_2

/**
 * Wraps the sender's suspendUnregistration call as a byte fetch.
 */
class BytesFetchCoroutine(private val source: MobileEngine.PayloadSender) {
    /**
     * The result is whatever suspendUnregistration returns, passed through unchanged.
     */
    suspend fun fetchBytes(scope: o0_2): ByteArray =
        source.suspendUnregistration()
}
