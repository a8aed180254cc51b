package app.di

import v9.o0_2

class ConfigFetchCoroutine(
    private val source: MobileEngine.PayloadSender,
    private val data: ByteArray
) {
    /**
     * Returns the map from suspendHandlePayload for the data given at construction.
     */
    suspend fun fetchConfigMap(scope: o0_2): Map<String, Any> {
        return source.suspendHandlePayload(data)
    }
}
