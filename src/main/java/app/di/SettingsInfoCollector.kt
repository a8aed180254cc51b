/*
 * Reads four power-manager flags into one JSON object inside a one-element array, for the
 * AbstractSoleIdSource base built with the power-manager log field. Screen interactivity comes
 * from PowerUtil.isInteractive2, and the battery-optimisation flag is asked for this app's own
 * package name.
 */
package app.di

import android.content.Context
import android.os.PowerManager
import androidx.core.content.getSystemService
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

/** The power manager's state: screen on, power saving, idle, battery optimisation of this app. */
class SettingsInfoCollector(private val context: Context) :
    AbstractSoleIdSource<JsonArray>(DataFields.LogFields.powerManagerLogs) {

    override suspend fun fetch(): JsonArray {
        // A missing PowerManager fails the fetch with IllegalStateException instead of reporting
        // default flags.
        val power = context.getSystemService<PowerManager>() ?: throw IllegalStateException("PowerManager unavailable")
        return buildJsonArray {
            addJsonObject {
                put("is_interactive", PowerUtil.isInteractive2(power))
                put("is_power_save_mode", power.isPowerSaveMode)
                put("is_device_idle_mode", power.isDeviceIdleMode)
                put("is_ignoring_battery_optimizations", power.isIgnoringBatteryOptimizations(context.packageName))
            }
        }
    }
}
