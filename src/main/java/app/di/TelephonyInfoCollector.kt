package app.di

import android.annotation.SuppressLint
import kotlinx.serialization.json.JsonArray

class TelephonyInfoCollector(private val dataManager: DataProviderRegistry) :
    AbstractSoleIdSource<JsonArray>(DataFields.LogFields.telephonyInfoLogs) {
    
    private suspend fun buildPayload(): JsonArray {
        // Keep this list in step with the fields TelephonyJsonBuilder reads, since its scope is
        // built from these results.
        val footer: DataResults = dataManager.fetchData(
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
                DataFields.cellTowerLongitude2,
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

        // The snapshot becomes exactly one JSON object, wrapped in a one-element array.
        return JsonArray(listOf(SnapshotReport(footer).formJson(TelephonyJsonBuilder::formJson)))
    }

    /**
     * These are lint suppressions only; this method itself performs no permission check.
     */
    @SuppressLint("PrivateApi", "MissingPermission")
    override suspend fun fetch(): JsonArray {
        return buildPayload()
    }

    object TelephonyJsonBuilder {
        fun formJson(scope: SnapshotReport.ReportScope) {
            val DF = DataFields
            with(scope) {
                putString("mobile_country_code", DF.mobileCountryCode)
                putString("mobile_country_code", DF.mobileCountryCode)
                putString("iso_country_code", DF.isoCountryCode)
                putString("mobile_network_code", DF.mobileNetworkCode)
                putString("phone_type", DF.phoneType)
                putString("sim_state", DF.simState)
                putString("network_name", DF.networkName)
                putNumber("cell_tower_id", DF.cellTowerId)
                putNumber("local_area_code", DF.localAreaCode)
                putNumber("cell_tower_latitude", DF.cellTowerLatitude)
                putNumber("cell_tower_longitude", DF.cellTowerLongitude2)
                // The transform returns null for any input, so the fetched subscriber ID is
                // replaced by null.
                putString("subscriber_id", DF.subscriberId) { _ -> null }
                putString("network_type", DF.networkType)
                putString("group_identifier_level1", DF.groupIdentifierLevel1)
                putString("mms_user_agent_profile", DF.mmsUserAgentProfile)
                putString("mms_user_agent", DF.mmsUserAgent)
                putString("network_country_iso", DF.networkCountryIso)
                putNumber("phone_count", DF.phoneCount)
                putBoolean("has_icc_card", DF.hasIccCard)
                putBoolean("hearing_aid_compatible", DF.hearingAidCompatible)
                putBoolean("is_network_roaming", DF.isNetworkRoaming)
                putBoolean("is_sms_capable", DF.isSmsCapable)
                putBoolean("is_tty_mode_supported", DF.isTtyModeSupported)
                putBoolean("is_voice_capable", DF.isVoiceCapable)
                putBoolean("is_world_phone", DF.isWorldPhone)
            }

            // Each failure is dropped, kept, filled in with a value, or given a new status.
            scope.failures = scope.failures.mapNotNull { failure ->
                Logger.log(
                    " Collection of telephony_info_logs.${failure.attribute} " +
                            "(${failure.id}) failed due to ${failure.result}." +
                            " Value will be null in the log."
                )

                // The argument is a constant, so every failure gets the same status here, whatever
                // its own result was.
                val s = Status.of(null)
                // If none of the branches below matches, the failure is kept with its result
                // replaced by s.
                when {
                    // A null status drops the failure from the list.
                    s == null -> null

                    // A status equal to the failure's own result keeps the failure unchanged.
                    s == failure.result -> failure

                    // A value result is written under the failure's attribute and id, and the
                    // failure is removed.
                    s is ValueResult -> {
                        scope.putResolvedValue<String>(
                            attribute = failure.attribute,
                            id = failure.id,
                            s.value,

                            )
                        null
                    }

                    else -> failure.copy(result = s)
                }
            }
        }
    }
}
