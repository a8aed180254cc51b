package app.di

import app.startup.AppGraph

object LogSettings {
    val isDebug = false
    val modules
        get() = listOf(
            AppModules.scope
        )

    fun getModulesFor(koin: AppGraph) = AppModules.createModules(koin)

    /**
     * Evaluated once on first access, while modules builds a new list on every read.
     */
    val enabledLogs = AppModules.logs
}
