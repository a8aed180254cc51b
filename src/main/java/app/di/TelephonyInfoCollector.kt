/*
 * Collects a fixed set of telephony fields in one registry request and writes them as a single
 * JSON object inside a one-element array. buildPayload requests the fields, wraps the result in a
 * SnapshotReport and passes TelephonyJsonBuilder.formJson as the builder. formJson writes each
 * field under its key with a typed writer, then handles the fields that failed. The request list
 * and the written keys cover the same 24 fields, so adding a field means editing both places.
 */
package app.di

import android.annotation.SuppressLint
import kotlinx.serialization.json.JsonArray

class TelephonyInfoCollector(private val dataManager: DataProviderRegistry) :
    AbstractSoleIdSource<JsonArray>(DataFields.LogFields.telephonyInfoLogs) {
    
    private suspend fun buildPayload(): JsonArray {
        // All 24 fields are fetched together in one call instead of one call per field.
        val footer: DatumResolver = dataManager.fetchData(
            listOf(
                DataFields.mobileCountryCode,
                DataFields.isoCountryCode,
                DataFields.mobileNetworkCode,
                DataFields.phoneType,
                DataFields.simState,
                DataFields.networkName,
                DataFields.cellTowerId,
                DataFields.localAreaCode,
                DataFields.cellTowerLatitude,
                DataFields.cellTowerLongitude,
                DataFields.subscriberId,
                DataFields.networkType,
                DataFields.groupIdentifierLevel1,
                DataFields.mmsUserAgentProfile,
                DataFields.mmsUserAgent,
                DataFields.networkCountryIso,
                DataFields.phoneCount,
                DataFields.hasIccCard,
                DataFields.hearingAidCompatible,
                DataFields.isNetworkRoaming,
                DataFields.isSmsCapable,
                DataFields.isTtyModeSupported,
                DataFields.isVoiceCapable,
                DataFields.isWorldPhone,
            )
        )

        // formJson is passed as a function reference, so the builder keeps no state of its own
        // between reports.
        return JsonArray(listOf(SnapshotReport(footer).buildJson(TelephonyJsonBuilder::formJson)))
    }

    /**
     * Lint checks for private API use and missing permission checks are silenced on the method
     * that starts collection.
     */
    @SuppressLint("PrivateApi", "MissingPermission")
    override suspend fun fetch(): JsonArray {
        return buildPayload()
    }

    object TelephonyJsonBuilder {
        fun formJson(scope: SnapshotReport.ReportScope) {
            val DF = DataFields
            with(scope) {
                putStringOrNull("mobile_country_code", DF.mobileCountryCode)
                putStringOrNull("iso_country_code", DF.isoCountryCode)
                putStringOrNull("mobile_network_code", DF.mobileNetworkCode)
                putStringOrNull("phone_type", DF.phoneType)
                putStringOrNull("sim_state", DF.simState)
                putStringOrNull("network_name", DF.networkName)
                // Tower id, area code and both tower coordinates go through the integer writer,
                // and the other identifiers go through the string writer.
                putIntOrNull("cell_tower_id", DF.cellTowerId)
                putIntOrNull("local_area_code", DF.localAreaCode)
                putIntOrNull("cell_tower_latitude", DF.cellTowerLatitude)
                putIntOrNull("cell_tower_longitude", DF.cellTowerLongitude)
                // This is the only call with an extra lambda. It ignores its argument and returns
                // null for this key.
                putStringOrNull("subscriber_id", DF.subscriberId) { _ -> null }
                putStringOrNull("network_type", DF.networkType)
                putStringOrNull("group_identifier_level1", DF.groupIdentifierLevel1)
                putStringOrNull("mms_user_agent_profile", DF.mmsUserAgentProfile)
                putStringOrNull("mms_user_agent", DF.mmsUserAgent)
                putStringOrNull("network_country_iso", DF.networkCountryIso)
                putIntOrNull("phone_count", DF.phoneCount)
                // The last seven keys are all capability or state flags, written with the nullable
                // boolean writer.
                putNullableBoolean("has_icc_card", DF.hasIccCard)
                putNullableBoolean("hearing_aid_compatible", DF.hearingAidCompatible)
                putNullableBoolean("is_network_roaming", DF.isNetworkRoaming)
                putNullableBoolean("is_sms_capable", DF.isSmsCapable)
                putNullableBoolean("is_tty_mode_supported", DF.isTtyModeSupported)
                putNullableBoolean("is_voice_capable", DF.isVoiceCapable)
                putNullableBoolean("is_world_phone", DF.isWorldPhone)
            }

            // Each failure is dropped, kept, filled in with a value, or given a new status.
            scope.resolveFailures { attribute, id, result ->
                Logger.info(
                    " Collection of telephony_info_logs.$attribute " +
                            "($id) failed due to $result." +
                            " Value will be null in the log."
                )

                // The argument is a constant, so every failure gets the same status here, whatever
                // its own result was: each attribute is written as null and the failure removed.
                Status.fromValue(null)
            }
        }
    }
}
