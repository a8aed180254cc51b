package app.di

import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.TimeZone
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DeviceInfoProvider(
    private val appContext: Context,
    private val dataManager: DataProviderRegistry
) : AbstractSoleIdSource<JsonArray>(DataFields.LogFields.deviceInfoLogs) {
    /**
     * Returns a one-element array holding a single device object.
     */
    override suspend fun fetch(): JsonArray {
        var firstInstallTimeMilli = 0L
        var lastUpdateTimeMilli = 0L
        var flagSetToTest: Boolean
        val sdkInt = Build.VERSION.SDK_INT
        val packageManager = appContext.packageManager
        var ip: String? = null

        // A failure anywhere in this block leaves both install times at 0 and the sideload flag
        // false; an ip already read is kept.
        try {
            val inetAddress = NetworkUtils.localIpAddress(appContext)
            if(inetAddress != null) {
                inetAddress.toString().substring(startIndex = 1).let {
                    ip = StringCodec.filterControlChars(it)
                }
            }

            // The PackageInfoFlags overload exists only from TIRAMISU on.
            @Suppress("DEPRECATION") val packageInfo : PackageInfo = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(appContext.packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(appContext.packageName, 0)
            }

            firstInstallTimeMilli = packageInfo.firstInstallTime
            lastUpdateTimeMilli = packageInfo.lastUpdateTime
            // Ends true only for a non-system app that has no recorded installer package.
            flagSetToTest = (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0
            if(flagSetToTest) {
                // getInstallSourceInfo needs R; older releases fall back to
                // getInstallerPackageName.
                flagSetToTest = if(sdkInt >= Build.VERSION_CODES.R) {
                    packageManager.getInstallSourceInfo(packageInfo.packageName).installingPackageName == null
                } else {
                    packageManager.getInstallerPackageName(packageInfo.packageName) == null
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
            flagSetToTest = false
        }

        return JsonArray(listOf(buildJsonObject {
            put("os_platform", "Android")
            put("board", StringCodec.filterControlChars(Build.BOARD))
            put("bootloader", Build.BOOTLOADER)
            put("brand", StringCodec.filterControlChars(Build.BRAND))
            put("build_version", StringCodec.filterControlChars(Build.VERSION.RELEASE))
            put("codename", Build.VERSION.CODENAME)
            put("device", StringCodec.filterControlChars(Build.DEVICE))
            put("display", StringCodec.filterControlChars(Build.DISPLAY))
            put("fingerprint", StringCodec.filterControlChars(Build.FINGERPRINT))
            put("hardware", Build.HARDWARE)
            put("incremental", Build.VERSION.INCREMENTAL)
            put("manufacturer", StringCodec.filterControlChars(Build.MANUFACTURER))
            put("model", StringCodec.filterControlChars(Build.MODEL))
            put("product", StringCodec.filterControlChars(Build.PRODUCT))
            put("sdk_code", sdkInt.toString())
            put("tags", Build.TAGS)
            put("time", Build.TIME)
            put("type", Build.TYPE)
            put("user", Build.USER)

            // Older releases get these keys as null, so every device reports the same set of keys.
            if (sdkInt >= Build.VERSION_CODES.M) {
                put("preview_sdk_int", Build.VERSION.PREVIEW_SDK_INT)
                put("security_patch", Build.VERSION.SECURITY_PATCH)
            }
            else {
                put("preview_sdk_int", JsonNull)
                put("security_patch", JsonNull)
            }
            if (sdkInt >= Build.VERSION_CODES.S) {
                put("soc_manufacturer", Build.SOC_MANUFACTURER)
                put("soc_model", Build.SOC_MODEL)
            }
            else {
                put("soc_manufacturer", JsonNull)
                put("soc_model", JsonNull)
            }
            put("build_id", StringCodec.filterControlChars(Build.ID))
            put("first_install_time", firstInstallTimeMilli)
            put("ip", ip)
            put("last_update_time", lastUpdateTimeMilli)
            // Any failure while querying the keyguard is reported as false.
            put("lock_screen_enabled", BooleanFormatter.format(runCatching {
                ContextCompat.getSystemService(appContext, KeyguardManager::class.java)?.isKeyguardSecure == true
            }.let { it.isSuccess && it.getOrThrow() }))
            put("parent_app_sideloaded", flagSetToTest)
            // Disk space and the unknown-sources flag are sent as strings, not as number and
            // boolean.
            put("total_disk_space", getTotalDiskSpace().toString())
            put("unknown_sources_enabled",
                NetworkUtils.isUnknownSourcesEnabled(appContext).toString())

            val timeZone = TimeZone.getDefault()
            val usesDst = timeZone.useDaylightTime()
            val isDstActive = timeZone.inDaylightTime(Calendar.getInstance().time)
            // rawOffset is in milliseconds; e.g. UTC+1 in DST with one hour of savings gives std
            // offset 60 and active offset 120.
            val baseOffsetMinutes = timeZone.rawOffset / 60000
            val activeOffsetMinutes =
                if (isDstActive) baseOffsetMinutes + timeZone.dstSavings / 60000
                else baseOffsetMinutes
            put("time_tz_has_dst", usesDst)
            put("time_tz_in_dst", isDstActive)
            put("time_tz_std_offset", baseOffsetMinutes)
            put("time_tz_offset_minutes", activeOffsetMinutes)

            // Without an AudioManager every volume and audio key is null.
            val audioService = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            put("accessibility_volume",
                if (sdkInt >= Build.VERSION_CODES.P) {
                    audioService?.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY)
                } else { null })
            put("alarm_volume", audioService?.getStreamVolume(AudioManager.STREAM_ALARM))
            put("is_audio_active", audioService?.isMusicActive)
            put("music_volume", audioService?.getStreamVolume(AudioManager.STREAM_MUSIC))
            put("notification_volume",
                audioService?.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
            put("ring_volume", audioService?.getStreamVolume(AudioManager.STREAM_RING))
            put("system_volume", audioService?.getStreamVolume(AudioManager.STREAM_SYSTEM))
            put("voice_call_volume", audioService?.getStreamVolume(AudioManager.STREAM_VOICE_CALL))

            val phoneResponse = dataManager.fetchData(listOf(DataFields.telephoneNumbers))
            val phoneNumbers = phoneResponse.get(DataFields.telephoneNumbers)
            // getOrNull writes null when fewer numbers, or none, are returned.
            put("cell_number", phoneNumbers?.getOrNull(0))
            put("cell_number_2", phoneNumbers?.getOrNull(1))

        }))
    }

    /**
     * Measures the partition that holds Environment.getRootDirectory().
     */
    private fun getTotalDiskSpace(): Long {
        var totalDiskSize: Long = 0
        try {
            val fs = StatFs(
                Environment.getRootDirectory().absolutePath
            )
            // Whole MiB by integer division, e.g. 1,000,000 blocks of 4096 bytes is 4,096,000,000
            // / 1,048,576 = 3906.
            totalDiskSize = (fs.blockCountLong
                    * fs.blockSizeLong) / 1048576
        } catch (ex: Exception) {
            // size stays 0 when it can't be read
        }
        return totalDiskSize
    }
}
