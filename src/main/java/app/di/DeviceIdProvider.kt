package app.di

import android.content.Context
import app.di.DataFields.DeviceIdFields

/**
 * Provides the device identifiers. The resilient id is the SDK's own install id; the advertising
 * id and the afa token need Google Play services' advertising client, which the app does not
 * have, so they are null. The afa token is asked for only with the GDIS entitlement.
 */
class DeviceIdProvider(
    private val context: Context,
    private val idSource: DeviceIdSource,
    private val idStorage: DeviceIdStorage,
    private val idConfig: DeviceIdConfig,
) : DetectionCheck {

    override fun fields(): List<DataIdentifier<*>> = listOf(
        DeviceIdFields.afaToken, DeviceIdFields.advertisingId, DeviceIdFields.androidId,
        DeviceIdFields.drmId, DeviceIdFields.gsfId, DeviceIdFields.resilientId,
    )

    override suspend fun fetch(id: DataIdentifier<*>): Any? = when (id) {
        DeviceIdFields.androidId -> idSource.androidId()
        DeviceIdFields.gsfId -> idSource.gsfId()
        DeviceIdFields.drmId -> idSource.drmId()
        DeviceIdFields.resilientId -> idStorage.installId ?: IllegalStateException("No install id stored")
        DeviceIdFields.afaToken -> if (idConfig.isEntitled(Entitlement.GDIS)) null else Status.none()
        DeviceIdFields.advertisingId -> null
        else -> null
    }
}
