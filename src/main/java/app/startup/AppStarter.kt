package app.startup

import logging.LogLevel
import modules.Module
import timing.Clock

/** Main component to load modules into an [AppGraph] */
class AppStarter private constructor() {

    /** the application graph */
    val appGraph = AppGraph()

    /**
     * The constructor is private, so create() is the only way to get an AppStarter.
     */
    companion object {
        /**
         * creates a new [AppStarter]
         */
        fun create(): AppStarter {
            return AppStarter()
        }
    }

    /**
     * flag handed on when modules are loaded
     */
    private var eagerInstances = true

    /**
     * Nothing in this class changes eagerInstances, so every load passes true.
     */
    private fun applyModules(modules: List<Module>) {
        appGraph.loadModules(modules, eagerInstances)
    }

    /**
     * create the eager instances
     */
    fun start() {
        appGraph.createEagerInstances()
    }

    /**
     * load modules
     * @param modules - list of modules to load
     */
    fun load(modules: List<Module>): AppStarter {
        val level = LogLevel.INFO
        // Time and count are measured only when INFO is enabled. Otherwise the modules load
        // untimed.
        if (appGraph.logger.isAt(level)) {
            val start = Clock.nanoTime()
            applyModules(modules)
            val duration = Clock.nanoTime() - start
            val ms = duration / 1e6
            // Read after loading, so the count includes the modules just applied.
            val count = appGraph.scopes.instanceCount
            appGraph.logger.log(level, "loaded $count definitions in $ms ms")
        } else {
            applyModules(modules)
        }
        // Returning this lets calls chain, as in create().load(a, b).start().
        return this
    }

    /**
     * load modules
     * @param modules - list of modules to load
     */
    fun load(vararg modules: Module): AppStarter {
        return load(modules.toList())
    }
}
