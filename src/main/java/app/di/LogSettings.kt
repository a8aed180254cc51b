/*
 * Reports debug off and forwards scope, module and log lookups to AppModules2.
 */
package app.di

import org.koin.core.Koin

object LogSettings {
    val isDebug = false
    val modules
        get() = listOf(
            AppModules2.getScope()
        )

    fun getModulesFor(koin: Koin) = AppModules2.createModules(koin)

    val enabledLogs = AppModules2.getLogs()
}
