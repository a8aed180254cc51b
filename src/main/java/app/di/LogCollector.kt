/*
 * Gathers log payloads for the device by narrowing a stored, comma-separated list of log names
 * through a caller's request, an entitlement check, local settings and a remote disable list, then
 * fetching every remaining log's data in one batch. collectLogs depends on the list that
 * updateLogConfig writes: with nothing stored, every filter starts from an empty set and the
 * result holds no logs. The list itself lives in the encrypted prefs, while version strings go to
 * the separate key-value store.
 */
package app.di

import android.util.Log
import com.belnevio.MMEUtilities
import com.belnevio.sse.models.SignatureData
import kotlinx.serialization.json.JsonArray

class LogCollector(
    private val clearBox: KeyValueStore,
    private val dataManager: DataProviderRegistry,
    private val remoteConfigurationRepository: ServerConfig,
    private val stateManager: DeviceRegistrar,
    private val storage: EncryptedPrefs,
) {

    suspend fun collectLogs(requestedLogs: Collection<String>?): LogGenerationResults {
        val enabledLogNames = readEnabledLogNames()

        // A null or empty request means every enabled log; otherwise only requested names that are
        // also enabled are kept, so unknown names drop out silently.
        val requestedLogNames = requestedLogs
            ?.takeIf { it.isNotEmpty() }
            ?.intersect(enabledLogNames)
            ?: enabledLogNames

        val logsToCollect = requestedLogNames.toMutableSet().apply {
            // Without the INMOBILE entitlement, only these four basic log names can survive.
            if (!stateManager.isEntitled(Entitlement.INMOBILE)) {
                retainAll(
                    setOf(
                        "root_check_logs",
                        "malware_info_logs",
                        "polling_gps_location_logs",
                        "device_info_logs",
                    ),
                )
            }
            retainAll(LogSettings.enabledLogs.mapNotNull { LogTypeMapper.map(it)?.logName }.toSet())
            // When both remain, the deep check replaces the basic one: {root_check_logs,
            // root_deep_check_logs} becomes {root_deep_check_logs}.
            if (contains("root_check_logs") && contains("root_deep_check_logs")) {
                remove("root_check_logs")
            }
        }

        val disabledLogNames = remoteConfigurationRepository.disabledLogs?.toSet() ?: emptySet()
        // Remotely disabled names are left out here but still reported in disabledLogs; names with
        // no matching LogType are dropped without a report.
        val finalLogsToCollect = logsToCollect
            .filterNot { disabledLogNames.contains(it) }
            .mapNotNull { LogType.fromName(it) }

        val collectionStartTime = System.currentTimeMillis()
        // Types that produce no data request never appear in the output; keying by type gives one
        // request per type.
        val requestsByType = finalLogsToCollect
            .mapNotNull { logType -> logType.dataRequest()?.let { logType to it } }
            .toMap()
        val fetchResults = dataManager.fetchData(requestsByType.values.toList())
        // A failed fetch is logged and replaced by an empty JSON array, so one failing log does
        // not stop the others from being returned.
        val collectedLogs = requestsByType.map { (logType, request) ->
            logType to fetchResults.getOrElse(request) { err ->
                Logger.info("${logType.name} capture failed: $err")
                JsonArray(emptyList())
            }
        }

        val collectionEndTime = System.currentTimeMillis()
        val duration = collectionEndTime - collectionStartTime
        Logger.logWithTag(Log.DEBUG, "GEN_LOG", "Log collection took: ${duration}ms")

        val finalLogsFormatted = collectedLogs.map { (type, result) ->
            type.logName() to result
        }.toMap()

        // disabledLogs holds only names that passed the local filters and were then disabled
        // remotely.
        return LogGenerationResults(
            logsByName = finalLogsFormatted,
            disabledLogs = logsToCollect.intersect(disabledLogNames),
            timestamp = MMEUtilities.getFormattedDateTime(collectionEndTime),
            timeTakenMs = duration,
        )
    }

    fun setLogConfigVersion(version: String) {
        clearBox.store("remoteLogConfigVersion", version)
    }

    fun isLogListed(logName: String): Boolean {
        return readEnabledLogNames().contains(logName)
    }

    fun getLogConfigVersion(): String? {
        return clearBox.transform("logConfigListVersion")
    }

    /**
     * Entries are joined with ", ", which readEnabledLogNames splits on commas and trims back into
     * names; the version is stored under two keys.
     */
    fun updateLogConfig(data: SignatureData) {
        val entries = data.entry.joinToString { it.asString }
        storage.putPlainValue("logConfigList", entries)
        setLogConfigVersion(data.version)
        clearBox.store("logConfigListVersion", data.version)
    }

    /**
     * Returns an empty set when nothing is stored; blank pieces are removed and duplicate names
     * collapse into one.
     */
    private fun readEnabledLogNames(): Set<String> {
        return storage.getPlainString("logConfigList")
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            ?.toSet()
            ?: emptySet()
    }

    data class LogGenerationResults(
        val logsByName: Map<String, List<*>>,
        val disabledLogs: Collection<String>,
        val timestamp: String,
        val timeTakenMs: Long,
    )
}
