/*
 * Reports the Bluetooth adapter as a one-entry JSON array under bluetoothInfoLogs. fetch(id) first
 * asks a DisclosureResolver tied to the platform's permission rule and uses its answer when that
 * is not null; otherwise it falls back to super.fetch(id). fetch() reads the adapter once and
 * derives every field from it and the package manager.
 */
package app.di

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.getSystemService
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put

/** The Bluetooth adapter's state; from API 31 it needs BLUETOOTH_CONNECT. */
class BluetoothInfoCollector(
    private val context: Context,
    disclosureHolder: DisclosureHolder,
) : AbstractSoleIdSource<JsonArray>(DataFields.LogFields.bluetoothInfoLogs) {

    /**
     * Below API 31 no permission list is passed, since BLUETOOTH_CONNECT exists only from API 31
     * on.
     */
    private val disclosureResolver = DisclosureResolver(
        context, disclosureHolder,
        permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) listOf(Manifest.permission.BLUETOOTH_CONNECT) else null
    )

    @SuppressLint("MissingPermission")
    override suspend fun fetch(id: DataIdentifier<*>): Any? = disclosureResolver.resolveDisclosure { null } ?: super.fetch(id)

    @SuppressLint("MissingPermission")
    override suspend fun fetch(): JsonArray {
        // The adapter is null when there is no BluetoothManager or no Bluetooth hardware; the
        // fields below then fall back to false and 0 instead of failing.
        val adapter = context.getSystemService<BluetoothManager>()?.adapter
        return buildJsonArray {
            addJsonObject {
                put("bluetooth_supported", adapter != null)
                put("bluetooth_enabled", adapter?.isEnabled == true)
                // Taken from the package manager, so it is reported even when the adapter is null.
                put("bluetooth_le_supported", context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                // Counts bonded devices, giving 0 both for a null adapter and for a null set.
                put("bonded_device_count", adapter?.bondedDevices?.size ?: 0)
            }
        }
    }
}
