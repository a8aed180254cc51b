/*
 * Answers one data identifier per fetch call, reading TelephonyManager and, for phone numbers,
 * SubscriptionManager; fields lists the identifiers it answers. When no TelephonyManager is
 * available, every identifier yields Status.none(). Reads wrapped in withPermission return
 * Status.fromPermission(permission) instead of a value when MMEUtilities.isPermissionEnabled
 * reports the permission as not granted. Identifiers it does not handle yield null, and so does
 * subscriberId. Phone type and SIM state codes are turned into names through the companion's maps.
 */
package app.di

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import androidx.core.content.getSystemService
import com.belnevio.MMEUtilities

/**
 * Provides the telephony data that TelephonyInfoCollector and DeviceInfoProvider put in their logs,
 * read from TelephonyManager. A datum that needs a permission the app lacks is reported as such.
 */
class AccelerometerCollector(private val context: Context) : DetectionCheck {

    private val df = DataFields

    override fun fields(): List<DataIdentifier<*>> = listOf(
        df.telephoneNumbers, df.cellTowerId, df.localAreaCode, df.mobileCountryCode, df.isoCountryCode,
        df.mobileNetworkCode, df.cellTowerLongitude, df.cellTowerLatitude, df.subscriberId, df.networkType,
        df.phoneType, df.simState, df.networkName, df.groupIdentifierLevel1, df.mmsUserAgentProfile,
        df.mmsUserAgent, df.networkCountryIso, df.phoneCount, df.hasIccCard, df.hearingAidCompatible,
        df.isNetworkRoaming, df.isSmsCapable, df.isTtyModeSupported, df.isVoiceCapable, df.isWorldPhone,
    )

    @SuppressLint("MissingPermission", "HardwareIds")
    @Suppress("DEPRECATION")
    override suspend fun fetch(id: DataIdentifier<*>): Any? {
        val tm = context.getSystemService<TelephonyManager>() ?: return Status.none()
        // The SIM operator string is the 3-digit country code followed by the network code, so
        // "310260" gives "310" and "260". An empty operator yields null for both.
        val operator = tm.simOperator.orEmpty()
        return when (id) {
            df.mobileCountryCode -> operator.take(3).ifEmpty { null }
            df.mobileNetworkCode -> operator.drop(3).ifEmpty { null }
            df.isoCountryCode -> tm.simCountryIso
            df.networkCountryIso -> tm.networkCountryIso
            df.networkName -> tm.networkOperatorName
            // A code missing from the map comes out as UNKNOWN rather than null; the same holds
            // for SIM_STATES below.
            df.phoneType -> PHONE_TYPES[tm.phoneType] ?: "UNKNOWN"
            df.simState -> SIM_STATES[tm.simState] ?: "UNKNOWN"
            df.hasIccCard -> tm.hasIccCard()
            df.isNetworkRoaming -> tm.isNetworkRoaming
            df.isSmsCapable -> tm.isSmsCapable
            df.isVoiceCapable -> tm.isVoiceCapable
            df.isWorldPhone -> tm.isWorldPhone
            df.isTtyModeSupported -> tm.isTtyModeSupported
            df.hearingAidCompatible -> tm.isHearingAidCompatibilitySupported
            // From API 30 (R) the count comes from activeModemCount; older devices use phoneCount.
            df.phoneCount -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) tm.activeModemCount else tm.phoneCount
            df.mmsUserAgent -> tm.mmsUserAgent
            df.mmsUserAgentProfile -> tm.mmsUAProfUrl
            // Not read: from API 29 only privileged apps may.
            df.subscriberId -> null
            df.networkType -> withPermission(Manifest.permission.READ_PHONE_STATE) { tm.dataNetworkType.toString() }
            df.groupIdentifierLevel1 -> withPermission(Manifest.permission.READ_PHONE_STATE) { tm.groupIdLevel1 }
            df.telephoneNumbers -> withPermission(Manifest.permission.READ_PHONE_NUMBERS) {
                // Empty numbers are dropped. With no SubscriptionManager or no active
                // subscriptions, the result is an empty list.
                context.getSystemService<SubscriptionManager>()?.activeSubscriptionInfoList.orEmpty()
                    .mapNotNull { it.number?.ifEmpty { null } }
            }
            // Only a GSM cell location has cid and lac, and only a CDMA one has base station
            // coordinates; as? yields null for the other kind of location.
            df.cellTowerId -> withPermission(Manifest.permission.ACCESS_FINE_LOCATION) { (tm.cellLocation as? GsmCellLocation)?.cid }
            df.localAreaCode -> withPermission(Manifest.permission.ACCESS_FINE_LOCATION) { (tm.cellLocation as? GsmCellLocation)?.lac }
            df.cellTowerLatitude -> withPermission(Manifest.permission.ACCESS_FINE_LOCATION) { (tm.cellLocation as? CdmaCellLocation)?.baseStationLatitude }
            df.cellTowerLongitude -> withPermission(Manifest.permission.ACCESS_FINE_LOCATION) { (tm.cellLocation as? CdmaCellLocation)?.baseStationLongitude }
            else -> null
        }
    }

    /**
     * The permission check comes first, and read never runs when it fails. Because the function is
     * inline, read can run within fetch's suspend body.
     */
    private inline fun withPermission(permission: String, read: () -> Any?): Any? =
        if (MMEUtilities.isPermissionEnabled(context, permission)) read() else Status.fromPermission(permission)

    /**
     * Keys are TelephonyManager's int constants and values are their printed names; any other code
     * has no entry.
     */
    private companion object {
        val PHONE_TYPES = mapOf(
            TelephonyManager.PHONE_TYPE_NONE to "NONE", TelephonyManager.PHONE_TYPE_GSM to "GSM",
            TelephonyManager.PHONE_TYPE_CDMA to "CDMA", TelephonyManager.PHONE_TYPE_SIP to "SIP",
        )
        val SIM_STATES = mapOf(
            TelephonyManager.SIM_STATE_ABSENT to "ABSENT", TelephonyManager.SIM_STATE_READY to "READY",
            TelephonyManager.SIM_STATE_PIN_REQUIRED to "PIN_REQUIRED", TelephonyManager.SIM_STATE_PUK_REQUIRED to "PUK_REQUIRED",
            TelephonyManager.SIM_STATE_NETWORK_LOCKED to "NETWORK_LOCKED", TelephonyManager.SIM_STATE_NOT_READY to "NOT_READY",
            TelephonyManager.SIM_STATE_PERM_DISABLED to "PERM_DISABLED", TelephonyManager.SIM_STATE_CARD_IO_ERROR to "CARD_IO_ERROR",
        )
    }
}
