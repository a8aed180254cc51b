/*
 * Holds the application's registries and logger and drives module loading into them. loadModules
 * flattens the given modules once and hands the same flat list to scopes and then to definitions.
 * createEagerInstances asks scopes to build its eager instances, times the call and logs the
 * result at DEBUG level.
 */
package app.startup

import logging.ConsoleLogger
import logging.LogLevel
import logging.Logger
import modules.Module
import modules.resolveModules
import registry.AddNomineesFragment
import registry.ChangePasswordFragment
import registry.EditProfileFragment
import support.ModulesRegistry
import timing.Clock

/** Holder of the application's registries and logger */
class AppGraph {
    /** core components */
    val definitions = EditProfileFragment(this)
    val scopes = AddNomineesFragment(this)
    private val rootScope = ChangePasswordFragment(this)

    /** utility components */
    private val modulesRegistry = ModulesRegistry(this)

    /** internal [Logger] */
    var logger: Logger = ConsoleLogger()
        private set

    fun createEagerInstances() {
        val level = LogLevel.DEBUG
        if (logger.isAt(level))
            logger.log(level, "Eager instances ...")
        val start = Clock.nanoTime()
        scopes.createEagerInstances()
        val duration = Clock.nanoTime() - start
        // Divides the elapsed difference by 1e6 to get a Double, so a difference of 2500000 is
        // logged as 2.5 ms.
        val ms = duration / 1e6
        if (logger.isAt(level))
            logger.log(level, "Eager instances created in $ms ms")
    }

    fun loadModules(
        modules: List<Module>,
        createEagerInstances: Boolean
    ) {
        val flatModules = modules.resolveModules()

        //load definitions
        scopes.loadModules(flatModules, createEagerInstances)
        definitions.loadModules(flatModules)
    }
}
