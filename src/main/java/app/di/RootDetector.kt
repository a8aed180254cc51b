/*
 * Works out a root status from su binaries, a test-keys build tag, the paths and packages in the
 * server's signature list, and known cloaking packages, and returns it as a RootModel.
 * updateRootSignatures keeps the list as one comma-joined plain value and its version in the clear
 * box; detectRoot reads the list back on every call, treating entries that start with "/" as file
 * paths and all others as package names. collectRootLog runs the check without the hidden search
 * and attaches the serialized model only when asked.
 */
package app.di

import android.content.pm.PackageManager
import android.os.Build
import com.belnevio.BuildConfig
import com.belnevio.RootLog
import com.belnevio.sse.models.RootModel
import com.belnevio.sse.models.SignatureData
import java.io.File

/**
 * Looks for signs of root: su binaries, a build signed with test keys, and the files and packages
 * named by the server's root signature list. Root cloaking apps turn a finding into
 * DEVICE_ROOTED_WITH_CLOAK, or alone into ROOT_CLOAKER_DETECTED.
 */
class RootDetector(
    private val clearBox: KeyValueStore,
    private val packageManager: PackageManager,
    private val serializer: JsonCodec,
    private val storage: EncryptedPrefs,
) {

    fun updateRootSignatures(data: SignatureData) {
        // joinToString separates entries with ", "; detectRoot splits on the comma and trims,
        // which removes the space again.
        storage.putPlainValue(SIGNATURES_KEY, data.entry.joinToString { it.asString })
        clearBox.store(VERSION_KEY, data.version)
    }

    fun getSigfileVersion(): String? = clearBox.transform(VERSION_KEY)

    fun collectRootLog(rawResponse: Boolean): RootLog {
        val model = detectRoot(false)
        return RootLog(model.rootStatus, if (rawResponse) serializer.json.encodeToString(RootModel.serializer(), model) else null)
    }

    /**
     * With [hidden] set, su is also looked for on the PATH through `which`, which finds binaries
     * placed outside the usual folders.
     */
    fun detectRoot(hidden: Boolean): RootModel {
        // Before any signature update the stored value is null, so only the built-in su paths and
        // cloaker packages are checked.
        val signatures = storage.getPlainString(SIGNATURES_KEY)
            ?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
            .orEmpty()
        val (paths, packages) = signatures.partition { it.startsWith("/") }

        val findings = mutableListOf<String>()
        var reason: String? = null
        (SU_PATHS + paths).filter { File(it).exists() }.takeIf { it.isNotEmpty() }?.let {
            findings += it
            reason = "SU_BINARY"
        }
        if (hidden && suOnPath()) {
            findings += "which su"
            reason = reason ?: "SU_BINARY"
        }
        if (Build.TAGS?.contains("test-keys") == true) {
            findings += "test-keys"
            reason = reason ?: "TEST_KEYS"
        }
        packages.filter { isInstalled(it) }.takeIf { it.isNotEmpty() }?.let {
            findings += it
            reason = reason ?: "ROOT_PACKAGE"
        }
        val cloakers = CLOAKER_PACKAGES.filter { isInstalled(it) }

        // E.g. a test-keys build with com.amphoras.hidemyroot installed gives
        // DEVICE_ROOTED_WITH_CLOAK with reason TEST_KEYS, while the cloaker alone gives
        // ROOT_CLOAKER_DETECTED with reason ROOT_CLOAKER.
        val status = when {
            findings.isNotEmpty() && cloakers.isNotEmpty() -> "DEVICE_ROOTED_WITH_CLOAK"
            findings.isNotEmpty() -> "DEVICE_ROOTED"
            cloakers.isNotEmpty() -> "ROOT_CLOAKER_DETECTED"
            else -> "DEVICE_NOT_ROOTED"
        }
        // rootList lists the findings first and then the cloakers found.
        return RootModel(
            rootStatus = status,
            rootReasonCode = reason ?: if (cloakers.isNotEmpty()) "ROOT_CLOAKER" else null,
            sdkVersion = BuildConfig.VERSION_NAME1,
            rootVersion = null,
            sigFileVersion = getSigfileVersion(),
            rootList = findings + cloakers,
        )
    }

    /**
     * Only NameNotFoundException counts as not installed; from API 30 on, packages this app cannot
     * see also throw it and so count as absent.
     */
    private fun isInstalled(packageName: String): Boolean = try {
        @Suppress("DEPRECATION")
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun suOnPath(): Boolean = try {
        val process = Runtime.getRuntime().exec(arrayOf("which", "su"))
        // Only whether which printed a line counts, not its exit code.
        val found = process.inputStream.bufferedReader().use { it.readLine() } != null
        process.destroy()
        found
    } catch (e: Exception) {
        Logger.error(e)
        false
    }

    private companion object {
        const val SIGNATURES_KEY = "rootSigList"
        const val VERSION_KEY = "rootSigVersion"
        val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        )
        val CLOAKER_PACKAGES = listOf(
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "com.amphoras.hidemyroot",
            "com.formyhm.hideroot", "com.zachspong.temprootremovejb",
        )
    }
}
