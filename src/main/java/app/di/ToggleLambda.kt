package app.di

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that fetches the root log through the engine's API layer.
 */
internal class ToggleLambda(
    private val engine: MobileEngine,
    private val enabled: Boolean,
) {
    /**
     * Each call fetches with the flag fixed at construction, so one instance always uses the same
     * setting.
     */
    suspend fun runSuspend(scope: CoroutineScope): com.belnevio.RootLog {
        return engine.apiCore.fetchRootLog(enabled)
    }
}
