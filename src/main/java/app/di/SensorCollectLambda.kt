/*
 * Wraps a MobileEngine so that collect suspends on its unregister call.
 */
package app.di

import kotlinx.coroutines.CoroutineScope

internal class SensorCollectLambda(
    private val sensorSource: MobileEngine
) {
    suspend fun collect(scope: CoroutineScope) {
        sensorSource.suspendUnregister()
    }
}
