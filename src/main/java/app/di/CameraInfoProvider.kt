/*
 * Reports every camera as one JSON object in the cameraInfoLogs array. fetch(id) consults a
 * DisclosureResolver bound to the CAMERA permission and uses its result when that is not null,
 * else super.fetch(id). fetch() walks CameraManager's id list, reads each camera's characteristics
 * through CameraUtil and derives facing, largest JPEG width, ISO range and high-speed video
 * support, with null or false wherever a characteristic is missing.
 */
package app.di

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.core.content.getSystemService
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

/** One entry per camera: facing, largest output width, ISO range and high-speed video support. */
class CameraInfoProvider(
    private val context: Context,
    disclosureHolder: DisclosureHolder,
) : AbstractSoleIdSource<JsonArray>(DataFields.LogFields.cameraInfoLogs) {

    private val disclosureResolver = DisclosureResolver(context, disclosureHolder, permissions = listOf(Manifest.permission.CAMERA))

    override suspend fun fetch(id: DataIdentifier<*>): Any? = disclosureResolver.resolveDisclosure { null } ?: super.fetch(id)

    override suspend fun fetch(): JsonArray {
        // Without a CameraManager the whole log fails with an exception instead of yielding an
        // empty array.
        val manager = context.getSystemService<CameraManager>() ?: throw IllegalStateException("CameraManager unavailable")
        return buildJsonArray {
            manager.cameraIdList.forEach { cameraId ->
                val characteristics = CameraUtil.getCameraCharacteristics2(manager, cameraId)
                val streams = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                addJsonObject {
                    put("camera_id", cameraId)
                    // A missing or unrecognised LENS_FACING value is written as UNKNOWN.
                    put("facing", when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
                        CameraCharacteristics.LENS_FACING_FRONT -> "FRONT"
                        CameraCharacteristics.LENS_FACING_BACK -> "BACK"
                        CameraCharacteristics.LENS_FACING_EXTERNAL -> "EXTERNAL"
                        else -> "UNKNOWN"
                    })
                    // The widest JPEG output size, e.g. sizes 4000x3000 and 1920x1080 give 4000;
                    // null when there is no stream map or no JPEG size.
                    put("max_width", streams?.getOutputSizes(android.graphics.ImageFormat.JPEG)?.maxOfOrNull { SizeUtil.getWidth2(it) })
                    // When the key lookup returns null, iso_range is written as null; otherwise
                    // Range.toString gives the form "[lower, upper]".
                    val iso = CameraKeys.getSensitivityRangeKey()?.let { characteristics.get(it) } as android.util.Range<*>?
                    put("iso_range", iso?.toString())
                    // False when there is no stream map or the high-speed FPS list is null or
                    // empty.
                    put("high_speed_video", streams?.let { StreamFpsUtil.getHighSpeedFpsRanges(it)?.isNotEmpty() } ?: false)
                }
            }
        }
    }
}
