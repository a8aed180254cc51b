/*
 * Enums used by the public SDK calls; string log selections are converted to Logs with valueOf, so
 * they must match these constant names exactly.
 */
package com.belnevio

object MMEConstants {
    enum class DISCLOSURES

    enum class MLEventType

    enum class Logs {
        ACCELEROMETER,
        ANDROID_MESSAGE_DIGEST,
        BATTERY_INFO,
        BLUETOOTH_INFO,
        CAMERA_INFO,
        DEVICE_INFO,
        GRANTED_PERMISSIONS,
        MALWARE_INFO,
        NETWORK_DATA_USAGE,
        POWER_MANAGER,
        ROOT_DEEP_INFO,
        ROOT_INFO,
        SCREEN_INFO,
        SYSTEM_SETTINGS,
        TELEPHONY_INFO,
    }
}
