/*
 * Fetches bytes by suspending on the wrapper's suspendUnregistration call and returning its
 * result.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

class BytesFetchCoroutine(private val source: MobileEngine.CoordinatorWrapper) {
    suspend fun fetchBytes(scope: CoroutineScope): ByteArray =
        source.suspendUnregistration()
}
