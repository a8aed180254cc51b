/*
 * Stores settings parsed from server JSON in three stores and reads them back. Version strings go
 * to clearBox, entitlements and disabled logs go to greyBox as JSON lists, and replay detection
 * goes to blackBox. setRemoteMwSigVersion handles a SigFileVersions payload. setDisabledLogs
 * handles a ServerInstructionSet payload and then marks stateStorage as registered.
 */
package app.di

import com.belnevio.sse.models.ServerInstructionSet
import com.belnevio.sse.models.SigFileVersions
import java.lang.reflect.Type

/** Stores the settings the server returns and reads them back. */
class ServerConfig internal constructor(
    private val blackBox: BlackBoxStorage,
    private val clearBox: KeyValueStore,
    private val greyBox: ColorboxStorage,
    private val serializer: JsonCodec,
    private val stateStorage: ConfigStore,
) {
    // -- Reading the settings --

    val remoteLogConfigVersion: String?
        get() = clearBox.getString("remoteLogConfigVersion")

    val remoteMwSigVersion: String?
        get() = clearBox.getString("remoteMwSigVersion")

    val remoteRootSigVersion: String?
        get() = clearBox.getString("remoteRootSigVersion")

    /**
     * This value is 1000 times the server's thresholdTime, because setDisabledLogs multiplies it
     * on write; a thresholdTime of 30 reads back as 30000.
     */
    val replayDetectionThreshold: Long?
        get() = blackBox.getLong("replayDetectionThreshold")

    val entitlements: Collection<String>?
        get() = greyBox.getString("entitlements")?.let { jsonStr ->
            serializer.fromJson<List<String>>(jsonStr, STRING_LIST_TYPE)
        }

    val disabledLogs: List<String>?
        get() = greyBox.getString("disabledLogs")?.let { jsonStr ->
            serializer.fromJson<List<String>>(jsonStr, STRING_LIST_TYPE)
        }

    /**
     * Returns true only for the exact stored string enable; any other stored value reads as false.
     */
    val replayDetectionStatus: Boolean?
        get() = blackBox.getString("replayDetectionStatus")?.let { it == "enable" }

    // -- Updating the versions from the server --

    fun setRemoteMwSigVersion(jsonStr: String) {
        // All three versions come from this one parse, so if parsing throws, no version key is
        // overwritten.
        val versions = serializer.fromJson<SigFileVersions>(jsonStr, SigFileVersions::class.java)
        clearBox.putString(
            "remoteRootSigVersion",
            versions.latestRootVersion
        )
        clearBox.putString("remoteMwSigVersion", versions.latestMalwareVersion)
        clearBox.putString(
            "remoteLogConfigVersion",
            versions.latestLogConfigVersion
        )
    }

    fun setDisabledLogs(jsonStr: String) {
        val instructions = serializer.fromJson<ServerInstructionSet>(jsonStr, ServerInstructionSet::class.java)
        greyBox.putString(
            "entitlements",
            serializer.toJson(instructions.license.entitlements, STRING_LIST_TYPE)
        )
        greyBox.putString("disabledLogs", serializer.toJson(instructions.settings.disabledLogs?.disabledLogs, STRING_LIST_TYPE))
        blackBox.putString(
            "replayDetectionStatus",
            instructions.settings.replayDetection.status
        )
        blackBox.setLong(
            "replayDetectionThreshold",
            instructions.settings.replayDetection.thresholdTime * 1000
        )
        // This is set last, so the registered flag changes only after every setting above was
        // written without throwing.
        stateStorage.isRegistered = true
    }

    /* --- Types de collection mis en cache --- */

    companion object {
        /**
         * Built once and shared by the list reads and writes so both use the same type; JvmField
         * exposes it as a plain static field.
         */
        @JvmField
        val STRING_LIST_TYPE: Type = StringListToken().type
    }
}
