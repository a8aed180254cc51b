/*
 * Names the ROM by reading the known system properties in order through reflection on
 * android.os.SystemProperties and returning the label of the first one that has a value, or
 * "Stock" when none has.
 */
package app.di

import android.annotation.SuppressLint
import android.content.Context

/** Names the ROM the device runs, from the system properties that custom ROMs set. */
class OsInfoProvider(private val context: Context) {

    fun romName(): String =
        romProperties.entries.firstOrNull { !systemProperty(it.key).isNullOrEmpty() }?.value ?: "Stock"

    @SuppressLint("PrivateApi")
    private fun systemProperty(name: String): String? = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, name) as String?
    } catch (e: Exception) {
        // A failed reflective call is logged and counts as an unset property, so the search moves
        // on to the next entry.
        Logger.error(e)
        null
    }

    /**
     * A linked map keeps insertion order, so earlier entries win; a device setting both
     * ro.lineage.version and ro.cm.version is reported as LineageOS.
     */
    private val romProperties = linkedMapOf(
        "ro.miui.ui.version.name" to "MIUI",
        "ro.build.version.emui" to "EMUI",
        "ro.lineage.version" to "LineageOS",
        "ro.cm.version" to "CyanogenMod",
        "ro.build.version.oneui" to "One UI",
        "ro.oxygen.version" to "OxygenOS",
        "ro.build.version.opporom" to "ColorOS",
    )
}
