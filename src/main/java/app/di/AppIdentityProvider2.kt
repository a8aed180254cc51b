/*
 * Builds an application object from the app's package name, its version code and a Base64 digest
 * of the installed APK file. The version code is mandatory: any failure to read it is logged and
 * rethrown as InMobileFailedException. The APK digest is optional: a path or read error turns into
 * an empty digest list.
 */
package app.di

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.belnevio.InMobileFailedException
import com.belnevio.sse.models.IApplicationObject
import java.io.File

class AppIdentityProvider2 internal constructor(
    private val appObjectFactory: AppObjectFactory,
    private val context: Context
){

    fun getAppObject(): IApplicationObject {
        val packageName = context.packageName
        val versionCode = runCatching {
            // API 33 and later use the PackageInfoFlags overload, while older levels use the
            // int-flags call, and either way the long version code becomes a decimal string.
            if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager
                    .getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, 0)
            }.let { PackageInfoCompat.getLongVersionCode(it).toString() }
        }.getOrElse { e ->
            Logger.error(e)
            // Every failure, including NameNotFoundException, ends here, so no object is ever
            // built without a version code.
            throw InMobileFailedException("Failed to generate message digest, version code invalid")
        }
        val sourceDir = try {
            context.applicationInfo.sourceDir
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } catch (t: Exception) {
            Logger.error(t)
            null
        }
        // Digest of the installed APK; empty when the file is missing
        val dexFileBytes = if (sourceDir != null) {
            try {
                val file = File(sourceDir)
                if (file.exists()) {
                    // readBytes loads the whole APK into memory before hashing. A missing file
                    // still yields "", which becomes a one-element digest list, while a caught
                    // exception yields null and an empty list.
                    Base64Codec.encode(
                        Base64Codec.digest(file.readBytes()))
                } else {
                    ""
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } catch (t: Exception) {
                Logger.error(t)
                null
            }
        } else {
            null
        }

        // The factory's parameters are the package name, the version code and the digests, in
        // that order.
        return appObjectFactory.createDigestRequest(
            packageName,
            versionCode,
            dexFileBytes?.let { listOf(it) } ?: emptyList()
        )
    }

}
