/*
 * Builds a device identifier scoped to this app. It fetches the Android ID and DRM ID fields from
 * the data registry in one call and reads this package's Linux uid. It then joins the three values
 * as text and returns their SHA-256 digest, also as text.
 */
package app.di

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.di.DataFields.DeviceIdFields

class AppIdentityProvider(appContext: Context, private val dataManager: DataProviderRegistry) : AbstractSoleIdSource<String>(DeviceIdFields.anomaly) {
    private val context = appContext

    override suspend fun fetch(): String {
        val androidId = DeviceIdFields.androidId
        val drmId = DeviceIdFields.drmId

        // Both fields must come back non-null, or requireNotNull below throws
        // IllegalArgumentException and no identifier is produced.
        val fetchDataResult = dataManager.fetchData(listOf(androidId, drmId))
        val packageManager = context.packageManager
        // API 33 added the ApplicationInfoFlags overload, and older releases use the int form.
        // Both pass zero flags, since only the uid is read.
        @Suppress("DEPRECATION")
        val uid = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            packageManager.getApplicationInfo(context.packageName,
                PackageManager.ApplicationInfoFlags.of(0L))
        else
            packageManager.getApplicationInfo(context.packageName, 0))
            .uid

        return StringCodec.sha256Text(requireNotNull(fetchDataResult.get(DeviceIdFields.androidId)) + requireNotNull(fetchDataResult.get(DeviceIdFields.drmId)) + uid)
    }
}
