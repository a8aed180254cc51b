package app.di

import android.os.Build
import app.di.DataFields.DeviceIdFields
import com.belnevio.InMobileFailedException
import com.belnevio.sse.models.DisabledLogs
import com.belnevio.sse.models.Metadata
import com.belnevio.sse.models.NameValuePair
import com.belnevio.sse.models.RuntimeInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Assembles the Metadata object from the device identifiers, the emulator detection result,
 * the runtime information and the operating system information.
 *
 * @param dataManager Supplies the device identifier values
 * @param emulatorDetection Detects emulator environments
 * @param operatingSystemInfo Provides OS/ROM information
 * @param runtimeInfo Provides the SDK version and protection status
 * @param stateStorage Holds the SDK configuration
 */
class MetadataCollector(
    private val dataManager: DataProviderRegistry,
    private val emulatorDetection: EmulatorDetector,
    private val operatingSystemInfo: OsInfoProvider,
    private val runtimeInfo: RuntimeInfo,
    private val stateStorage: ConfigStore
) {
    /**
     * Builds metadata with no session id, disabled logs or excludables, so those fields are left
     * null.
     */
    suspend fun buildMetadata(): Metadata {
        return fetchMetadata()
    }

    suspend fun collectMetadata(
        sessionId: String?,
        disabledLogs: DisabledLogs?,
        excludables: List<String>?
    ): Metadata {
        return fetchMetadata(sessionId, disabledLogs, excludables)
    }

    private suspend fun fetchMetadata(
        sessionId: String? = null,
        disabledLogs: DisabledLogs? = null,
        excludables: List<String>? = null
    ): Metadata {
        return coroutineScope {
            // Emulator detection starts first so it runs alongside the identifier fetch. It is
            // awaited only after the init check.
            val emulatorDeferred = async { emulatorDetection.detectSuspending() }

            val providerData = dataManager.fetchData(
                listOf(
                    DeviceIdFields.androidId, DeviceIdFields.anomaly, DeviceIdFields.advertisingId,
                    DeviceIdFields.drmId, DeviceIdFields.gsfId, DeviceIdFields.resilientId
                )
            )

            // If no init params are stored, this throws. coroutineScope then cancels the emulator
            // detection still running before the exception leaves this method.
            val initParams = stateStorage.getInitParams() ?: throw InMobileFailedException("The device is not initialized")
            val emulatorResult = emulatorDeferred.await()

            // Identifier pairs whose value is null are filtered out, so a missing identifier is
            // left out rather than sent empty. Device info keeps all six pairs. The version loses
            // any "-SNAPSHOT" text, and the architecture is the first entry from
            // Build.SUPPORTED_ABIS.
            Metadata(
                initParams.appID,
                runtimeInfo.protectionStatus,
                emulatorResult.emulatorScore,
                emulatorResult.emulatorName,
                runtimeInfo.version.replace("-SNAPSHOT", ""),
                deviceIds = arrayOf(
                    NameValuePair("androidID", providerData.get(DeviceIdFields.androidId)),
                    NameValuePair("ia_id_2", providerData.get(DeviceIdFields.advertisingId)),
                    NameValuePair("ia_id_3", providerData.get(DeviceIdFields.gsfId)),
                    NameValuePair("anomaly_id_1", providerData.get(DeviceIdFields.anomaly)),
                    NameValuePair("device_id_1", providerData.get(DeviceIdFields.drmId)),
                    NameValuePair("resilientID", providerData.require(DeviceIdFields.resilientId))
                ).filter { it.value != null }.toTypedArray(),
                deviceInfo = arrayOf(
                    NameValuePair("api_level", Build.VERSION.SDK_INT.toString()),
                    NameValuePair("manufacturer", Build.MANUFACTURER),
                    NameValuePair("os_rom", operatingSystemInfo.romName()),
                    NameValuePair("model", Build.MODEL),
                    NameValuePair("device_type", Build.ID),
                    NameValuePair("architecture", Build.SUPPORTED_ABIS[0])
                ),
                sessionId = sessionId,
                disabledLogs = disabledLogs,
                excludables = excludables,
                apiStats = ApiStatsTracker.getApiNames().map { NameValuePair(it) }
            )
        }
    }

}
