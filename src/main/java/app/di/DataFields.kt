/*
 * Builds one shared list of typed data keys, each pairing a string name with the full Kotlin type
 * of the value it labels. Every property initializer calls register, which appends its key to
 * registry, so the list order follows declaration order. The 34 top-level keys are added when
 * DataFields is first initialized. The nested DeviceIdFields and LogFields objects add their 7 and
 * 23 keys only when each nested object is first accessed, so registry holds all 64 keys only after
 * both have been touched.
 */
package app.di

import android.location.Location
import com.belnevio.MalwareLog
import com.belnevio.sse.models.AccelerometerData
import kotlinx.serialization.json.JsonArray
import kotlin.reflect.typeOf

/**
 * Kotlin runs these property initializers top to bottom when the object is first used. That is why
 * registry is declared before any register call: if it were declared after a field, that field's
 * register call would add to a list not yet created and fail during initialization. registry is
 * public because register is a public inline function, and Kotlin does not let public inline code
 * reach private members. Any code can therefore also add to or change the list directly.
 */
object DataFields {

    //region -- Core -------------------------------------------------------------------------------

    val registry: MutableList<DataIdentifier<*>> = mutableListOf()

    /** Creates an identifier for [name] typed with [T] and adds it to [registry]. */
    inline fun <reified T> register(name: String): DataIdentifier<T> {
        // Because T is reified, typeOf keeps the nullability and generic arguments that the erased
        // Class objects in the field comments cannot express. For example,
        // register<Int?>("cell_tower_id") yields a KType whose isMarkedNullable is true.
        // register<List<String>> and register<List<DisplayInfo>> yield different KTypes, although
        // both erase to List.
        val identifier = DataIdentifier<T>(name, typeOf<T>())
        // The name is not checked against existing entries, so registering the same string twice
        // adds two separate keys. Nested objects reach this line through the inlined body, and
        // their DataFields.registry access initializes DataFields first if that has not yet
        // happened. Their keys therefore land after all 34 top-level keys. For example, the first
        // nested object touched gets registry positions 35 onward.
        registry.add(identifier)
        // The same instance that was stored in registry is returned and held by the calling
        // property. Code that looks up a key through the property and code that walks registry
        // therefore see one shared object, not two equal ones.
        return identifier
    }

    //endregion

    //region -- Sensors ----------------------------------------------------------------------------

    /** AccelerometerModel.class */
    val accelerometerSnapshot = register<AccelerometerModel>("accelerometer_snapshot")

    /** AccelerometerData.class */
    val accelerometerGyroData = register<AccelerometerData>("accelerometer_gyro_data")

    //endregion

    //region -- Display ----------------------------------------------------------------------------

    /** List<DisplayInfo>.class */
    val displayInfo = register<List<DisplayInfo>>("display_info")

    //endregion

    //region -- Security / Diagnostics -------------------------------------------------------------

    /** Boolean.class */
    val fridaDetected = register<Boolean>("frida_detected")

    //endregion

    //region -- Location ---------------------------------------------------------------------------

    /** Location.class (nullable) */
    val lastKnownGpsLocation = register<Location?>("location_last_known_gps")

    /** Location.class (nullable) */
    val lastKnownNetworkLocation = register<Location?>("location_last_known_network")

    /** Location.class (nullable) */
    val polledGpsLocation = register<Location?>("location_polled_gps")

    /** Location.class (nullable) */
    val polledNetworkLocation = register<Location?>("location_polled_network")

    //endregion

    //region -- Malware ----------------------------------------------------------------------------

    /** MalwareLog.class */
    val malwareReport = register<MalwareLog>("malware_report")

    //endregion

    //region -- Telephone --------------------------------------------------------------------------

    /** List<String>.class */
    val telephoneNumbers = register<List<String>>("telephone_numbers")

    /** Int.class (nullable) */
    val cellTowerId = register<Int?>("cell_tower_id")

    /** Int.class (nullable) */
    val localAreaCode = register<Int?>("local_area_code")

    /** String.class (nullable) */
    val mobileCountryCode = register<String?>("mobile_country_code")

    /** String.class (nullable) */
    val isoCountryCode = register<String?>("iso_country_code")

    /** String.class (nullable) */
    val mobileNetworkCode = register<String?>("mobile_network_code")

    /** Int.class (nullable) */
    val cellTowerLongitude = register<Int?>("cell_tower_longitude")

    /** Int.class (nullable) */
    val cellTowerLatitude = register<Int?>("cell_tower_latitude")

    /** String.class (nullable) */
    val subscriberId = register<String?>("subscriber_id")

    /** String.class (nullable) */
    val networkType = register<String?>("network_type")

    /** String.class (nullable) */
    val phoneType = register<String?>("phone_type")

    /** String.class (nullable) */
    val simState = register<String?>("sim_state")

    /** String.class (nullable) */
    val networkName = register<String?>("network_name")

    /** String.class (nullable) */
    val groupIdentifierLevel1 = register<String?>("group_identifier_level1")

    /** String.class (nullable) */
    val mmsUserAgentProfile = register<String?>("mms_user_agent_profile")

    /** String.class (nullable) */
    val mmsUserAgent = register<String?>("mms_user_agent")

    /** String.class (nullable) */
    val networkCountryIso = register<String?>("network_country_iso")

    /** Int.class (nullable) */
    val phoneCount = register<Int?>("phone_count")

    /** Boolean.class (nullable) */
    val hasIccCard = register<Boolean?>("has_icc_card")

    /** Boolean.class (nullable) */
    val hearingAidCompatible = register<Boolean?>("hearing_aid_compatible")

    /** Boolean.class (nullable) */
    val isNetworkRoaming = register<Boolean?>("is_network_roaming")

    /** Boolean.class (nullable) */
    val isSmsCapable = register<Boolean?>("is_sms_capable")

    /** Boolean.class (nullable) */
    val isTtyModeSupported = register<Boolean?>("is_tty_mode_supported")

    /** Boolean.class (nullable) */
    val isVoiceCapable = register<Boolean?>("is_voice_capable")

    /** Boolean.class (nullable) */
    val isWorldPhone = register<Boolean?>("is_world_phone")

    //endregion

    //region -- Identifiers: Device IDs ------------------------------------------------------------

    object DeviceIdFields {

        /** String.class (nullable) */
        val afaToken = DataFields.register<String?>("id_afa_token")

        /** String.class (nullable) */
        val advertisingId = DataFields.register<String?>("id_advertising")

        /** String.class (nullable) */
        val androidId = DataFields.register<String?>("id_android_id")

        /** String.class */
        val anomaly = DataFields.register<String>("id_anomaly")

        /** String.class (nullable) */
        val drmId = DataFields.register<String?>("id_drm")

        /** String.class (nullable) */
        val gsfId = DataFields.register<String?>("id_gsf")

        /** String.class */
        val resilientId = DataFields.register<String>("id_resilient")
    }

    //endregion

    //region -- Log Collections --------------------------------------------------------------------

    object LogFields {

        /** JsonArray.class */
        val accelerometerLogs = DataFields.register<JsonArray>("accelerometer_logs")

        /** JsonArray.class */
        val appActivityHistoryLogs = DataFields.register<JsonArray>("app_activity_history_logs")

        /** JsonArray.class */
        val augmentedDeviceInfoLogs = DataFields.register<JsonArray>("augmented_device_info_logs")

        /** JsonArray.class */
        val batteryInfoLogs = DataFields.register<JsonArray>("battery_info_logs")

        /** JsonArray.class */
        val bluetoothInfoLogs = DataFields.register<JsonArray>("bluetooth_info_logs")

        /** JsonArray.class */
        val cameraInfoLogs = DataFields.register<JsonArray>("camera_info_logs")

        /** JsonArray.class */
        val deviceAccessLogs = DataFields.register<JsonArray>("device_access_logs")

        /** JsonArray.class */
        val deviceInfoLogs = DataFields.register<JsonArray>("device_info_logs")

        /** JsonArray.class */
        val gpsLocationLogs = DataFields.register<JsonArray>("gps_location_logs")

        /** JsonArray.class */
        val pollingGpsLocationLogs = DataFields.register<JsonArray>("polling_gps_location_logs")

        /** JsonArray.class */
        val grantedPermissionsLogs = DataFields.register<JsonArray>("granted_permissions_logs")

        /** JsonArray.class */
        val malwareInfoLogs = DataFields.register<JsonArray>("malware_info_logs")

        /** JsonArray.class */
        val netDataUsageLogs = DataFields.register<JsonArray>("net_data_usage_logs")

        /** JsonArray.class */
        val powerManagerLogs = DataFields.register<JsonArray>("power_manager_logs")

        /** JsonArray.class */
        val rootCheckLogs = DataFields.register<JsonArray>("root_check_logs")

        /** JsonArray.class */
        val rootDeepCheckLogs = DataFields.register<JsonArray>("root_deep_check_logs")

        /** JsonArray.class */
        val screenLogs = DataFields.register<JsonArray>("screen_logs")

        /** JsonArray.class */
        val spoofHistoryLogs = DataFields.register<JsonArray>("spoof_history_logs")

        /** JsonArray.class */
        val systemSettingsLogs = DataFields.register<JsonArray>("system_settings_logs")

        /** JsonArray.class */
        val telephonyInfoLogs = DataFields.register<JsonArray>("telephony_info_logs")

        /** JsonArray.class */
        val whiteboxPolicyLogs = DataFields.register<JsonArray>("whitebox_policy_logs")

        /** JsonArray.class */
        val wifiConnectionLogs = DataFields.register<JsonArray>("wifi_connection_logs")

        /** JsonArray.class */
        val wifiNeighborLogs = DataFields.register<JsonArray>("wifi_neighbor_logs")
    }

    //endregion

}
