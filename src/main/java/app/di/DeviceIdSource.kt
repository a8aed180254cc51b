package app.di

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaDrm
import android.net.Uri
import android.provider.Settings
import java.util.UUID

/** Reads the platform's own device identifiers. Each is null where the device gives none. */
class DeviceIdSource(private val context: Context) {

    @SuppressLint("HardwareIds")
    fun androidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** The Google services framework id, as a hex string. */
    fun gsfId(): String? = try {
        context.contentResolver.query(GSF_URI, null, null, arrayOf("android_id"), null)?.use { cursor ->
            if (cursor.moveToFirst() && cursor.columnCount >= 2) cursor.getString(1)?.toLongOrNull()?.let { java.lang.Long.toHexString(it) }
            else null
        }
    } catch (e: Exception) {
        Logger.error(e)
        null
    }

    /** SHA-256 (hex) of the Widevine DRM device id. */
    fun drmId(): String? {
        var drm: MediaDrm? = null
        return try {
            drm = MediaDrm(WIDEVINE_UUID)
            Base64Codec.format(Base64Codec.digest(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)))
        } catch (e: Exception) {
            Logger.error(e)
            null
        } finally {
            drm?.close()
        }
    }

    private companion object {
        val GSF_URI: Uri = Uri.parse("content://com.google.android.gsf.gservices")
        val WIDEVINE_UUID: UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
    }
}
