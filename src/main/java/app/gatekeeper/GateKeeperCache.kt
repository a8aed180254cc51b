package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

/**
 * The manager class to store gate keeper values
 */
class GateKeeperCache {

    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Get gate keeper value
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Returns null for an appId that was never put. Entry order is not defined.
        return gateKeepersByApp[appId]?.entries?.map { it.value }
    }

    /**
     * Put gate keeper value
     */
    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        // Replaces the app's whole set instead of merging. If names repeat, the last one in the
        // list wins.
        gateKeepersByApp[appId] = ConcurrentHashMap<String, GateKeeper>()
            .also { concurrentHashMap -> concurrentHashMap.putAll(gateKeeperList.map { it.name to it }) }
    }
}
