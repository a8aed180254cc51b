/*
 * Estimates whether the app runs on an emulator by adding up hits from many independent probes:
 * build constants, files, network interfaces, getprop output, telephony values, installed launcher
 * packages and the Wi-Fi SSID. detectSuspending creates one EmulatorData, and computeScore then
 * calls each check in a fixed order and sums their counts. Checks that recognise a specific
 * emulator write emulatorType into that shared object as a side effect, so a later match
 * overwrites an earlier one. The result is cached after the first call.
 */
package app.di

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import com.belnevio.MMEUtilities
import com.belnevio.sse.models.EmulatorData
import kotlinx.coroutines.coroutineScope
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.util.Locale

/**
 * Needs a Context only for the package manager, system services and permission lookups; every
 * other check reads static Build fields or the file system.
 */
class EmulatorDetector(private val context: Context) {
    /**
     * Stays null until the first detectSuspending call, and then holds the cached result. While
     * computeScore runs, the checks write emulatorType into it through safe calls, so those writes
     * do nothing while it is null.
     */
    private var emulatorData: EmulatorData? = null

    /**
     * A first hit on /sys/qemu_trace also makes the second test possible, so these two paths alone
     * give 0, 1 or 2. Each listed path is relative and counts once, and any hit tags the emulator
     * as NOX_PLAYER.
     */
    private fun checkQemuFiles(): Int {
        var score = 0
        try {
            if (File("/sys/qemu_trace").exists()) score++
            if (File("/sys/qemu_trace").exists() && File("/proc/sys/net/ipv4/tcp_syncookies").exists()) score++
            val emFiles = arrayOf(
                "fstab.nox",
                "init.nox.rc", "ueventd.nox.rc",
                "storage/emulated/0/Android/data/com.estrongs.android.pop/recomm/setting.download.tmp.tmp"
            )
            for (path in emFiles) {
                if (File(path).exists()) {
                    emulatorData?.emulatorType = EmulatorData.EmulatorType.NOX_PLAYER
                    score++
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        return score
    }

    /**
     * This method checks the hardware name and the system properties
     * listed by getprop for values specific to emulators.
     *
     * @return numberOfMatches
     */
    private fun checkHardwareProps(): Int {
        var score = 0
        var reader: BufferedReader? = null
        val process: Process
        try {
            process = Runtime.getRuntime().exec("getprop")
            reader = BufferedReader(InputStreamReader(process.inputStream))
            // Build.HARDWARE is counted here, and a getprop line holding ro.hardware and GOLDFISH
            // is counted again below, so one goldfish device adds 2.
            if (Build.HARDWARE.contains("goldfish")) score++
            if (Build.HARDWARE.contains("vbox86")) score++
            if (Build.HARDWARE.lowercase(Locale.getDefault()).contains("nox")) {
                score++
                emulatorData?.emulatorType = EmulatorData.EmulatorType.NOX_PLAYER
            }
            while (true) {
                // Matches the whole text of each line, so a key such as qemu.hw.mainkeys scores
                // whatever its value is.
                val line = reader.readLine() ?: break
                if (line.contains("qemu.hw.mainkeys") ||  //Found qemu keys on system
                    line.contains("net.eth0.dns1") ||  //net.eth0 present
                    line.contains("init.svc.console") ||
                    line.contains("ro.radio.use-ppp")
                ) {
                    score++
                    continue
                }
                if (line.uppercase(Locale.ENGLISH).contains("GENYMOTION") ||
                    line.uppercase(Locale.ENGLISH).contains("GENYD")
                ) {
                    score++
                    emulatorData?.emulatorType = EmulatorData.EmulatorType.GENYMOTION
                    continue
                }
                if (line.contains("rild.libpath")) {
                    if (line.contains("/system/lib/libreference-ril.so")) score++
                    continue
                }
                if (line.contains("ro.hardware")) {
                    if (line.uppercase(Locale.ENGLISH).contains("GOLDFISH")) score++
                    continue
                }
                if (line.contains("ro.build.type")) {
                    if (line.contains("userdebug")) score++
                    if (line.contains("eng")) score++
                }
            }
        } catch (e: Exception) {
            // On any failure, the score reached so far is returned after the finally block closes
            // the reader.
            return score
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                Logger.error(e)
            }
        }
        // The child process is destroyed only on the normal path, after the output has been read
        // to the end.
        try {
            process.destroy()
        } catch (e: Exception) {
        }
        return score
    }

    /**
     * Every interface whose name contains eth0 adds 1, so two such interfaces give 2.
     */
    private fun checkAdapters(): Int {
        var score = 0
        try {
            val adapters = NetworkInterface.getNetworkInterfaces()
            while (adapters.hasMoreElements()) {
                val adapter = adapters.nextElement()
                if (adapter.name.contains("eth0")) score++
            }
        } catch (e: Exception) {
        }
        return score
    }

    /**
     * This method checks for Known emulator brand properties,
     * generic, chromium
     *
     * @return numberOfMatches
     */
    private fun checkBrandName(): Int {
        var score = 0
        if (Build.BRAND.contains("chromium")) score++
        if (Build.BRAND.startsWith("generic")) score++
        return score
    }

    /**
     * Gives at most 1, however many cpuinfo lines name an x86 vendor. Any Throwable, including a
     * read error, leaves the score at 0.
     */
    private fun checkCpuInfo(): Int {
        var score = 0
        try {
            val cpuInfoFile = File("/proc/cpuinfo")
            if (cpuInfoFile.exists()) {
                cpuInfoFile.bufferedReader().use {
                    val found = it.lineSequence().any { i ->
                        i.contains("GenuineIntel") || i.contains("AuthenticAMD")
                    }
                    score = if (found) 1 else 0
                }
            }
        } catch (t: Throwable) {
            // ignore
        }
        return score
    }

    /**
     * This method checks for Known emulator FingerPrint prefixes,
     * generic, unknown, chromium
     *
     * @return numberOfMatches
     */
    private fun checkFingerprint(): Int {
        var score = 0
        if (Build.FINGERPRINT.startsWith("generic")) score++
        if (Build.FINGERPRINT.startsWith("unknown")) score++
        if (Build.FINGERPRINT.startsWith("chromium")) score++
        return score
    }

    /**
     * This method checks for Known emulator Board Names,
     * nox
     *
     * @return numberOfMatches
     */
    private fun checkBoardName(): Int {
        var score = 0
        if (Build.BOARD.lowercase(Locale.getDefault()).contains("nox")) {
            emulatorData?.emulatorType = EmulatorData.EmulatorType.NOX_PLAYER
            score++
        }
        return score
    }

    private fun checkBootloader(): Int {
        var score = 0
        if (Build.BOOTLOADER.lowercase(Locale.getDefault()).contains("nox")) {
            emulatorData?.emulatorType = EmulatorData.EmulatorType.NOX_PLAYER
            score++
        }
        return score
    }

    /**
     * Gives 1 only when Build.DEVICE starts with the lowercase prefix.
     */
    private fun checkDevice(): Int {
        var score = 0
        if (Build.DEVICE.startsWith("generic")) score++
        return score
    }

    /**
     * Genymotion is matched case-sensitively, so "genymotion" in lowercase neither scores nor sets
     * the type.
     */
    private fun checkManufacturer(): Int {
        var score = 0
        if (Build.MANUFACTURER.contains("Genymotion")) {
            emulatorData?.emulatorType = EmulatorData.EmulatorType.GENYMOTION
            score++
        }
        if (Build.MANUFACTURER.contains("chromium")) score++
        return score
    }

    /**
     * Substrings stack: a model named "Android SDK built for x86" scores 1 and sets
     * ANDROID_STUDIO, and "Chrome Emulator" would score 2.
     */
    private fun checkModel(): Int {
        var score = 0
        if (Build.MODEL.contains("google_sdk")) score++
        if (Build.MODEL.contains("Emulator")) score++
        if (Build.MODEL.contains("Android SDK built for x86") || Build.MODEL.contains("sdk_gphone_x86")) {
            emulatorData?.emulatorType = EmulatorData.EmulatorType.ANDROID_STUDIO
            score++
        }
        if (Build.MODEL.contains("Chrome")) score++
        if (Build.MODEL.lowercase(Locale.getDefault()).contains("droid4x")) score++
        return score
    }

    /**
     * A missing baseband version counts as 1. computeScore only adds this when other evidence
     * already exists.
     */
    private fun checkRadioVersion(): Int {
        var score = 0
        if (Build.getRadioVersion() == null || Build.getRadioVersion().isEmpty()) score++
        return score
    }

    /**
     * Each package counts only if it has a launch intent and that intent resolves to at least one
     * default activity. Up to ten packages can add 1 each.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun countEmulatorLaunchers(): Int {
        var score = 0
        val launchers = mutableListOf<String>()
        launchers.add("com.google.android.launcher.layouts.genymotion")
        launchers.add("com.vphone.launcher")
        launchers.add("com.bignox.app")
        launchers.add("com.bignox.appcenter")
        launchers.add("com.nox.mopen.app")
        launchers.add("com.bluestacks")
        launchers.add("com.bluestacks.home")
        launchers.add("com.bluestacks.appmart")
        launchers.add("com.bluestacks.gamepophome")
        launchers.add("com.bluestacks.filemanager")
        try {
            val packageManager = context.packageManager
            for (packageName in launchers) {
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    val apps: List<ResolveInfo>
                    // API 33 and later take the ResolveInfoFlags overload, and older releases take
                    // the int flag; both pass MATCH_DEFAULT_ONLY.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        apps = packageManager.queryIntentActivities(
                            launchIntent,
                            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                        )
                    } else {
                        apps = packageManager.queryIntentActivities(
                            launchIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                    }
                    if (apps.isNotEmpty()) {
                        if (packageName.contains("genymotion")) {
                            emulatorData?.emulatorType = EmulatorData.EmulatorType.GENYMOTION
                        } else if (packageName.contains("com.vphone.launcher") || packageName.contains(
                                "nox"
                            )
                        ) {
                            emulatorData?.emulatorType = EmulatorData.EmulatorType.NOX_PLAYER
                        } else if (packageName.contains("bluestacks")) {
                            emulatorData?.emulatorType = EmulatorData.EmulatorType.BLUE_STACKS
                        }
                        score++
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return score
    }

    /**
     * To verify if the Product is associated with Emulator
     * arc, sdk, google_sdk, sdk_x86, vbox86, nox
     *
     * @return numberOfMatches
     */
    private fun checkProductName(): Int {
        var score = 0
        if (Build.PRODUCT.contains("sdk"))
            score++
        if (Build.PRODUCT.contains("google_sdk"))
            score++
        if (Build.PRODUCT.contains("sdk_x86")) score++
        if (Build.PRODUCT.contains("vbox86")) score++
        if (Build.PRODUCT.lowercase(Locale.getDefault()).contains("nox")) {
            score++
            emulatorData?.emulatorType = EmulatorData.EmulatorType.NOX_PLAYER
        }
        if (Build.PRODUCT.contains("arc"))
            score++
        return score
    }

    private fun checkWifiSsid(): Int {
        var score = 0
        // Skipped entirely, scoring 0, unless MMEUtilities.isPermissionEnabled reports
        // ACCESS_WIFI_STATE.
        if (MMEUtilities.isPermissionEnabled(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            try {
                val wm = context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                val ssid = wm?.connectionInfo
                // WifiInfo returns a UTF-8 SSID wrapped in double quotes, so the first comparison
                // includes them. The second compares the raw string as it stands.
                if (ssid?.ssid == "\"BlueStacks\"") {
                    emulatorData?.emulatorType = EmulatorData.EmulatorType.BLUE_STACKS
                    score++
                }
                if (ssid?.ssid == "dream2lte8C85902C224B0000") {
                    emulatorData?.emulatorType = EmulatorData.EmulatorType.NOX_PLAYER
                    score++
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        return score
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun checkTelephonyIds(): Int {
        var score = 0
        val telephonyManager: TelephonyManager

        try {
            //Without phone state or phone number permission the check can't proceed
            if (!MMEUtilities.isPermissionEnabled(context, Manifest.permission.READ_PHONE_STATE) &&
                !MMEUtilities.isPermissionEnabled(context, Manifest.permission.READ_PHONE_NUMBERS)
            ) {
                // Either permission is enough to go on. With neither, the result is 0.
                return score
            }
            telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        } catch (e: Exception) {
            return score
        }
        // Device and subscriber IDs are read only below Android Q. From Q on, only the phone and
        // voicemail numbers are tested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                if ("000000000000000" == telephonyManager.deviceId) score++
            } catch (e: Exception) {
                return score
            }
            try {
                if ("310260000000000" == telephonyManager.subscriberId) score++
            } catch (e: Exception) {
                return score
            }
        }
        try {
            val phone: String? = telephonyManager.line1Number
            if (phone != null && phone.startsWith("155552155")) score++

            val mailbox: String? = telephonyManager.voiceMailNumber
            if (mailbox != null && mailbox.contains("15552175049")) score++
        } catch (e: Exception) {
            return score
        }

        return score
    }

    /**
     * The fourteen main checks run in this order, and that order decides which emulatorType
     * survives, because later checks overwrite it (for example, a BlueStacks SSID found last
     * replaces an ANDROID_STUDIO model match). Radio and CPU evidence is weak alone, so it only
     * adds once the score is above 0. Any exception that escapes a check makes the result -1.
     */
    private fun computeScore(): Int {
        var score = 0
        try {
            score += checkQemuFiles()
            score += checkAdapters()
            score += checkFingerprint()
            score += checkModel()
            score += checkProductName()
            score += checkBrandName()
            score += checkBoardName()
            score += checkBootloader()
            score += checkDevice()
            score += checkManufacturer()
            score += checkHardwareProps()
            score += checkTelephonyIds()
            score += countEmulatorLaunchers()
            score += checkWifiSsid()
            // For example, a main score of 3, a missing radio version and an Intel cpuinfo give 5,
            // while a main score of 0 stays 0.
            if (score > 0) {
                score += checkRadioVersion()
                score += checkCpuInfo()
            }
        } catch (e: Exception) {
            return -1
        }
        return score
    }

    /**
     * Runs on the caller's coroutine context, because coroutineScope does not switch dispatchers,
     * so the file and process reads block that thread. Later calls return the same cached object
     * without probing again.
     */
    suspend fun detectSuspending(): EmulatorData = coroutineScope {
        if (emulatorData == null) {
            // Assigned before computeScore so that the checks' emulatorType writes land on this
            // object instead of being dropped by the safe calls.
            emulatorData = EmulatorData()
            emulatorData?.emulatorScore = computeScore()
        }
        emulatorData!!
    }
}
