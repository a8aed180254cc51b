/*
 * Maps each collectable log to the name the server uses and to the datum that supplies its
 * entries. fromName finds a log by that server name, and LogTypeMapper matches MMEConstants.Logs
 * by enum constant name, so renaming a constant here changes what that mapper returns.
 */
package app.di

import kotlinx.serialization.json.JsonArray

/**
 * The logs the SDK can collect, each under the name the server uses and with the datum that
 * holds its entries.
 */
enum class LogType(val logName: String, private val request: DataIdentifier<JsonArray>?) {
    /**
     * logName values must stay distinct, because fromName returns the first constant whose name
     * matches.
     */
    ACCELEROMETER("accelerometer_logs", DataFields.LogFields.accelerometerLogs),
    BATTERY_INFO("battery_info_logs", DataFields.LogFields.batteryInfoLogs),
    BLUETOOTH_INFO("bluetooth_info_logs", DataFields.LogFields.bluetoothInfoLogs),
    CAMERA_INFO("camera_info_logs", DataFields.LogFields.cameraInfoLogs),
    DEVICE_INFO("device_info_logs", DataFields.LogFields.deviceInfoLogs),
    GRANTED_PERMISSIONS("granted_permissions_logs", DataFields.LogFields.grantedPermissionsLogs),
    MALWARE_INFO("malware_info_logs", DataFields.LogFields.malwareInfoLogs),
    NETWORK_DATA_USAGE("net_data_usage_logs", DataFields.LogFields.netDataUsageLogs),
    POWER_MANAGER("power_manager_logs", DataFields.LogFields.powerManagerLogs),
    ROOT_DEEP_INFO("root_deep_check_logs", DataFields.LogFields.rootDeepCheckLogs),
    ROOT_INFO("root_check_logs", DataFields.LogFields.rootCheckLogs),
    SCREEN_INFO("screen_logs", DataFields.LogFields.screenLogs),
    SYSTEM_SETTINGS("system_settings_logs", DataFields.LogFields.systemSettingsLogs),
    TELEPHONY_INFO("telephony_info_logs", DataFields.LogFields.telephonyInfoLogs);

    fun logName(): String = logName

    /**
     * The return type is nullable, though every constant here passes a datum, so callers still
     * have to handle null.
     */
    fun dataRequest(): DataIdentifier<JsonArray>? = request

    /**
     * fromName scans values() in declaration order and matches case-sensitively, e.g.
     * "screen_logs" gives SCREEN_INFO and "Screen_Logs" gives null.
     */
    companion object {
        /** Null for a name that is no known log. */
        fun fromName(name: String): LogType? = values().firstOrNull { it.logName == name }
    }
}
