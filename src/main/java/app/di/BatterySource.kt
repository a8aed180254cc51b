/*
 * Reads the current battery state from the sticky ACTION_BATTERY_CHANGED broadcast and returns it
 * as a JSON array for the batteryInfoLogs field. fetch reads the broadcast extras once and passes
 * a block of named attributes to a BatteryCollector. The health, plug and status codes are turned
 * into constant names before they are collected. The collector's result is wrapped in an array,
 * which stays empty when no battery broadcast is available.
 */
package app.di

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

/**
 * An [AbstractSoleIdSource] implementation that retrieves battery information using the battery Intent.
 */
class BatterySource(private val context: Context) : AbstractSoleIdSource<JsonArray>(DataFields.LogFields.batteryInfoLogs) {
  /**
   * Created once with the source and reused by every fetch call.
   */
  private val collector = BatteryCollector(context, false)

  override suspend fun fetch(): JsonArray {
    // A null receiver returns the current sticky battery broadcast without registering anything
    val inputData = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.extras
    // If there is no sticky broadcast or it carries no extras, json stays null and fetch returns
    // an empty array instead of failing.
    val json = inputData?.let {
      collector.collect {
        collectAttribute("health") {
          // The -1 default matches no health constant, so a missing extra falls to else and reads
          // the same as an explicit unknown.
          when (inputData.getInt(BatteryManager.EXTRA_HEALTH, -1)) {
            BatteryManager.BATTERY_HEALTH_COLD -> "BATTERY_HEALTH_COLD"
            BatteryManager.BATTERY_HEALTH_DEAD -> "BATTERY_HEALTH_DEAD"
            BatteryManager.BATTERY_HEALTH_GOOD -> "BATTERY_HEALTH_GOOD"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "BATTERY_HEALTH_OVERHEAT"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "BATTERY_HEALTH_OVER_VOLTAGE"
            BatteryManager.BATTERY_HEALTH_UNKNOWN -> "BATTERY_HEALTH_UNKNOWN"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "BATTERY_HEALTH_UNSPECIFIED_FAILURE"
            else -> "BATTERY_HEALTH_UNKNOWN"
          }
        }

        // Level is raw and is only a percentage relative to scale; for example, level 45 with
        // scale 100 means 45%.
        collectAttribute("level") {
          inputData.getInt(BatteryManager.EXTRA_LEVEL, 0)
        }

        collectAttribute("plugged") {
          // A missing extra and the value 0, which means running on battery, both become
          // BATTERY_NOT_PLUGGED.
          when (inputData.getInt(BatteryManager.EXTRA_PLUGGED, -1)) {
            BatteryManager.BATTERY_PLUGGED_AC -> "BATTERY_PLUGGED_AC"
            BatteryManager.BATTERY_PLUGGED_DOCK -> "BATTERY_PLUGGED_DOCK"
            BatteryManager.BATTERY_PLUGGED_USB -> "BATTERY_PLUGGED_USB"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> "BATTERY_PLUGGED_WIRELESS"
            else -> "BATTERY_NOT_PLUGGED"
          }
        }

        collectAttribute("present") {
          inputData.getBoolean(BatteryManager.EXTRA_PRESENT, false)
        }

        collectAttribute("scale") {
          inputData.getInt(BatteryManager.EXTRA_SCALE, 0)
        }

        collectAttribute("status") {
          when (inputData.getInt(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "BATTERY_STATUS_CHARGING"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "BATTERY_STATUS_DISCHARGING"
            BatteryManager.BATTERY_STATUS_FULL -> "BATTERY_STATUS_FULL"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "BATTERY_STATUS_NOT_CHARGING"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> "BATTERY_STATUS_UNKNOWN"
            else -> "BATTERY_STATUS_UNKNOWN"
          }
        }

        collectAttribute("technology") {
          inputData.getString(BatteryManager.EXTRA_TECHNOLOGY, null)
        }

        collectAttribute("temperature") {
          // Temperature comes in tenths of a degree Celsius, so 312 means 31.2 °C.
          inputData.getInt(BatteryManager.EXTRA_TEMPERATURE, 0)
        }

        collectAttribute("voltage") {
          // Voltage comes in millivolts.
          inputData.getInt(BatteryManager.EXTRA_VOLTAGE, 0)
        }
      }
    }

    return buildJsonArray {
      // The array holds one element when attributes were collected and none otherwise.
      json?.let { add(json) }
    }
  }
}
