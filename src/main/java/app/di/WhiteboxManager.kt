/*
 * Stores byte blobs in the white partition of an encrypted preference store, with each access
 * gated by device checks. Every public operation validates its arguments, then calls computeKey,
 * which derives the storage key and runs every requested policy check concurrently. A failing
 * check logs a "disallowed" entry and throws, so the read, write or removal never happens. When
 * all checks pass, computeKey records the operation's status ("allowed", "unread" or "removed") in
 * a JSON list kept under WHITE_BOX_POLICY in the grey partition before the key is used.
 */
package app.di

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidParameterException
import com.belnevio.MMEUtilities
import com.belnevio.WhiteboxPolicy
import com.belnevio.sse.models.WhiteBoxPolicyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class WhiteboxManager(
    private val context: Context,
    private val dataManager: DataProviderRegistry,
    private val rootDetection: RootDetector,
    private val serializer: JsonCodec,
    private val storage: EncryptedPrefs,
) {

    /**
     * Overwrites an existing entry only: the key built from this name and these policy values must
     * already be stored, otherwise it throws. Policy checks and the "allowed" log run before that
     * existence test.
     */
    suspend fun writeFile(
        name: String?,
        contentBytes: ByteArray?,
        policies: Collection<WhiteboxPolicy>,
    ) {
        if (name.isNullOrBlank()) {
            throw InvalidParameterException("Name parameter is null or empty")
        }
        if (contentBytes == null || contentBytes.isEmpty()) {
            throw InvalidParameterException("Data parameter is null or empty")
        }
        val fileKey = computeKey(name, "allowed", policies)
        if (!storage.containsValue(ColorBox.COLORBOX_WHITE, fileKey)) {
            throw InMobileFailedException("The file does not exist in white box")
        }
        storage.putBytes(ColorBox.COLORBOX_WHITE, fileKey, contentBytes)
    }

    /**
     * Unlike writeFile, there is no existence test here, so this call can create the entry that
     * writeFile, readFile and removePolicy later require; it logs the status "unread".
     */
    suspend fun writeUnread(
        name: String?,
        contentBytes: ByteArray?,
        policies: Collection<WhiteboxPolicy>,
    ) {
        if (name.isNullOrBlank()) {
            throw InvalidParameterException("Name parameter is null or empty")
        }
        if (contentBytes == null || contentBytes.isEmpty()) {
            throw InvalidParameterException("Data parameter is null or empty")
        }
        val fileKey = computeKey(name, "unread", policies)
        storage.putBytes(ColorBox.COLORBOX_WHITE, fileKey, contentBytes)
    }

    suspend fun readFile(
        name: String?,
        policies: Collection<WhiteboxPolicy>,
    ): ByteArray {
        if (name.isNullOrBlank()) {
            throw InvalidParameterException("Name parameter is null or empty")
        }
        val fileKey = computeKey(name, "allowed", policies)
        if (!storage.containsValue(ColorBox.COLORBOX_WHITE, fileKey)) {
            throw InMobileFailedException("The file does not exist in white box")
        }
        // EMPTY_BYTES is passed as the default and then compared by identity, so only that same
        // instance counts as a failed read.
        val content = storage.getEncryptedBytes(ColorBox.COLORBOX_WHITE, fileKey, EMPTY_BYTES)
        if (content === EMPTY_BYTES || content == null) {
            throw InMobileFailedException("Failed to read value from the white box")
        }
        return content
    }

    suspend fun removePolicy(
        name: String?,
        policies: Collection<WhiteboxPolicy>,
    ) {
        if (name.isNullOrBlank()) {
            throw InvalidParameterException("Name parameter is null or empty")
        }
        // The "removed" status is logged inside computeKey, before the existence test, so a log
        // entry is written even when this call then throws.
        val fileKey = computeKey(name, "removed", policies)
        if (!storage.containsValue(ColorBox.COLORBOX_WHITE, fileKey)) {
            throw InMobileFailedException("The file does not exist in white box")
        }
        storage.removeValue(ColorBox.COLORBOX_WHITE, fileKey)
    }

    // Derives the storage key from the name and policy values, enforcing every policy in parallel first.
    private suspend fun computeKey(
        name: String,
        accessStatus: String,
        policies: Collection<WhiteboxPolicy>,
    ): String {
        // With no policies the bare name is the key and nothing is checked or logged, so "a"
        // stored without policies and "a" stored with policies are separate entries.
        if (policies.isEmpty()) return name

        val policyStrings = mutableListOf<String>()
        // Values are concatenated in iteration order, with duplicates kept. For values "x" then
        // "y" the key is name plus sha256Text("xy"), so the same policies in another order give a
        // different key.
        var combined = ""
        for (policy in policies) {
            val value = policy.value
            combined += value
            policyStrings.add(value)
        }
        val encryptedKey = name + StringCodec.sha256Text(combined)

        // coroutineScope waits for every check. If one throws, the remaining checks are cancelled
        // and the exception propagates, so no key is returned. distinct() runs a policy listed
        // twice only once, although it still counts twice in the key.
        coroutineScope {
            policies.distinct()
                .map { policy ->
                    async(Dispatchers.IO) { checkPolicy(policy, name, policyStrings) }
                }
                .awaitAll()
        }

        if (policyStrings.isNotEmpty()) {
            logPolicy(name, accessStatus, policyStrings)
        }

        return encryptedKey
    }

    private fun hasPermission(permission: String): Boolean =
        MMEUtilities.isPermissionEnabled(context, permission)

    /**
     * Returns normally when the policy passes. Each failing branch logs "disallowed" with the full
     * value list before throwing. Policies with no branch always pass.
     */
    private suspend fun checkPolicy(
        policy: WhiteboxPolicy,
        name: String,
        policies: List<String>,
    ) {
        when (policy) {
            WhiteboxPolicy.GPS -> {
                // Without fine-location permission the manager stays null, so gpsEnabled is false
                // and the check fails the same way as with GPS turned off.
                val locationManager =
                    if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ContextCompat.getSystemService(context, LocationManager::class.java)
                    } else {
                        null
                    }
                val gpsEnabled =
                    locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
                if (!gpsEnabled) {
                    logPolicy(name, "disallowed", policies)
                    throw InMobileFailedException("GPS permission is disabled")
                }
            }

            WhiteboxPolicy.WIFI -> {
                // A missing ACCESS_WIFI_STATE permission counts as Wi-Fi disabled, and so does any
                // state other than WIFI_STATE_ENABLED.
                val wifiEnabled =
                    if (hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                        val wifiManager =
                            ContextCompat.getSystemService(
                                context.applicationContext,
                                WifiManager::class.java,
                            )
                        wifiManager?.wifiState == WifiManager.WIFI_STATE_ENABLED
                    } else {
                        false
                    }
                if (!wifiEnabled) {
                    logPolicy(name, "disallowed", policies)
                    throw InMobileFailedException("Wifi permission is disabled")
                }
            }

            WhiteboxPolicy.ROOT -> {
                // ROOT and ROOT_HIDDEN differ only in the flag passed to detectRoot. ROOTCLOAK
                // fails on a different set of statuses, and DEVICE_ROOTED_WITH_CLOAK fails all
                // three.
                val detected = rootDetection.detectRoot(false)
                when (detected.rootStatus) {
                    "DEVICE_ROOTED", "DEVICE_ROOTED_WITH_CLOAK" -> {
                        logPolicy(name, "disallowed", policies)
                        throw InMobileFailedException("Device is rooted")
                    }
                    else -> Unit
                }
            }

            WhiteboxPolicy.ROOT_HIDDEN -> {
                val detected = rootDetection.detectRoot(true)
                when (detected.rootStatus) {
                    "DEVICE_ROOTED", "DEVICE_ROOTED_WITH_CLOAK" -> {
                        logPolicy(name, "disallowed", policies)
                        throw InMobileFailedException("Device is rooted")
                    }
                    else -> Unit
                }
            }

            WhiteboxPolicy.ROOTCLOAK -> {
                val detected = rootDetection.detectRoot(false)
                when (detected.rootStatus) {
                    "ROOT_CLOAKER_DETECTED", "DEVICE_ROOTED_WITH_CLOAK" -> {
                        logPolicy(name, "disallowed", policies)
                        throw InMobileFailedException("Device root is cloaked")
                    }
                    else -> Unit
                }
            }

            WhiteboxPolicy.MALWARE -> {
                val malwareInfo = dataManager.fetchData(listOf(DataFields.malwareReport))
                    .require(DataFields.malwareReport)
                // Only the exact status "MALWARE_FOUND" fails; any other status passes.
                if (malwareInfo.malwareStatus == "MALWARE_FOUND") {
                    logPolicy(name, "disallowed", policies)
                    throw InMobileFailedException("Malware found on the device")
                }
            }

            else -> Unit
        }
    }

    /**
     * Keeps at most one entry per pair of filename and exact value list. An entry whose status is
     * "removed" is deleted on the next log for that pair. Example: stored {a,[x],removed}, then
     * readFile("a") leaves the list without that entry and adds nothing, because found is true.
     */
    private fun logPolicy(
        name: String,
        accessStatus: String,
        policies: List<String>,
    ) {
        val policyLog =
            WhiteBoxPolicyLog(
                filename = name,
                accessStatus = accessStatus,
                policies = policies,
            )
        // listType carries the element type that the serializer needs to turn the stored JSON back
        // into a list of logs.
        val listType = PolicyListType().type
        if (!storage.containsValue(ColorBox.COLORBOX_GREY, "WHITE_BOX_POLICY")) {
            val json = serializer.toJson(mutableListOf(policyLog))
            storage.putValue(ColorBox.COLORBOX_GREY, "WHITE_BOX_POLICY", json)
        } else {
            val raw = storage.getEncryptedString(ColorBox.COLORBOX_GREY, "WHITE_BOX_POLICY")
            val storedLogs =
                serializer.fromJson<MutableList<WhiteBoxPolicyLog>>(raw!!, listType)
            // Removals go to a copy so that storedLogs can be iterated safely. The copy shares the
            // same log objects, so changing accessStatus in the loop also updates the entries in
            // updated.
            val updated = storedLogs.toMutableList()
            var found = false
            for (log in storedLogs) {
                if (log.filename == name && log.policies == policies) {
                    found = true
                    if ("removed" == log.accessStatus) {
                        updated.remove(log)
                    } else {
                        log.accessStatus = accessStatus
                    }
                }
            }
            if (!found) {
                updated.add(policyLog)
            }
            val json = serializer.toJson(updated)
            storage.putValue(ColorBox.COLORBOX_GREY, "WHITE_BOX_POLICY", json)
        }
    }

    companion object {
        /**
         * This single shared instance is what the identity check in readFile relies on.
         */
        private val EMPTY_BYTES = ByteArray(0)
    }
}
