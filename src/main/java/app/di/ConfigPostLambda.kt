package app.di

import v9.o0_2

/**
 * Suspend block that passes the given parameters to the engine, leaving the
 * remaining arguments at their defaults.
 */
internal class ConfigPostLambda(
    private val engine: MobileEngine,
    private val params: Map<String, String>,
) {
    suspend fun runSuspend(scope: o0_2): Map<String, Any?>? {
        // The result may be null, so callers must check it before use.
        return engine.suspendRegisterStatic(params)
    }
}
