package app.di

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that passes the given parameters to the engine, leaving the
 * remaining arguments at their defaults.
 */
internal class ConfigPostLambda(
    private val engine: MobileEngine,
    private val params: Map<String, String>,
) {
    suspend fun runSuspend(scope: CoroutineScope): Map<String, Any> {
        return engine.suspendRegister(params)
    }
}
