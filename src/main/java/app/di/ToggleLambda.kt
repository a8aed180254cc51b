package app.di

import v9.o0_2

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
    suspend fun runSuspend(scope: o0_2): com.belnevio.RootLog {
        return engine.apiCore.fetchRootLog(enabled)
    }
}
