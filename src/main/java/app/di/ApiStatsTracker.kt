/*
 * Records distinct API names sent through an unbounded channel and persists them as one
 * comma-joined string. startCapture loads stored names and starts the collector; enqueueApi feeds
 * the channel, and getApiNames returns the same set object.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

object ApiStatsTracker {
    private val apiChannel: Channel<String> = Channel(Channel.UNLIMITED)
    private val recordedApis: MutableSet<String> = mutableSetOf()

    /**
     * Restores the recorded APIs from storage, then persists the whole set
     * each time a newly enqueued API is recorded.
     */
    fun startCapture(scope: CoroutineScope, storage: EncryptedPrefs): Job {
        // A missing stored value leaves the set unchanged.
        val apisFromStorage = storage.getEncryptedString(ColorBox.COLORBOX_GREY, "apiStats")?.split(",")?.toSet().orEmpty()
        recordedApis.addAll(apisFromStorage)

        return scope.launch {
            // Set.add returns false for a known name, so only new names trigger a write.
            apiChannel.receiveAsFlow().onEach { apiName ->
                if (recordedApis.add(apiName)) {
                    runCatching {
                        // Write failures are logged without stopping collection.
                        storage.putValue(ColorBox.COLORBOX_GREY, "apiStats", recordedApis.joinToString(","))
                    }.onFailure { t ->
                        Logger.warn("ApiStats could not be captured"); Logger.error(t)
                    }
                }
            }.collect()
        }
    }

    suspend fun enqueueApi(apiName: String) {
        apiChannel.send(apiName)
    }

    fun getApiNames(): Set<String> = recordedApis
}
