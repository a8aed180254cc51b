/*
 * Holds a payload and, when fetched, hands it to the wrapper's suspendHandlePayload, returning the
 * resulting map.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

class ConfigFetchCoroutine(
    private val source: MobileEngine.CoordinatorWrapper,
    private val data: ByteArray
) {
    suspend fun fetchConfigMap(scope: CoroutineScope): Map<String, Any> {
        return source.suspendHandlePayload(data)
    }
}
