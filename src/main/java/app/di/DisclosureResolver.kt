/*
 * Finds the first reason a collector is blocked and computes it again on every read of disclosure.
 * An SDK level below minSdk gives the none status. Otherwise permissions are checked before
 * disclosures, and disclosures are consulted only when no permission is missing.
 */
package app.di

import android.content.Context
import android.os.Build
import com.belnevio.MMEConstants

class DisclosureResolver(
    private val appContext: Context,
    private val disclosureService: DisclosureHolder,
    private val minSdk: Int = 1,
    private val permissions: Collection<String>? = null,
    private val disclosures: Collection<MMEConstants.DISCLOSURES>? = null
) {
    private val defaultDisclosure = Status.none()
    /**
     * Keeps one Status per missing permission, so repeated reads return the same object instead of
     * building a new one.
     */
    private val permissionDisclosures: MutableMap<String, Status> = mutableMapOf()
    private val disclosureCache: MutableMap<MMEConstants.DISCLOSURES, Status> = mutableMapOf()

    val disclosure: Status?
        get() = when {
            Build.VERSION.SDK_INT < minSdk -> defaultDisclosure

            else -> permissions?.firstNotNullOfOrNull {
                // A permission blocks only when the package manager reports it as not held for
                // this package.
                if (!appContext.packageManager.hasPermission(it, appContext.packageName)) permissionDisclosures.getOrPut(it) {
                    Status.fromPermission(
                        it
                    )
                } else null
            } ?: disclosures?.firstNotNullOfOrNull {
                // Only an explicit false blocks here. A null map or a missing key lets the check
                // pass.
                if (disclosureService.disclosures?.get(it) == false)
                    disclosureCache.getOrPut(it) {
                        Status.fromDisclosure(
                            it
                        )
                    }
                else null
            }
        }

    /**
     * resume runs only when disclosure is null. For example, with the default minSdk of 1 and no
     * permissions or disclosures, its result is returned as is.
     */
    fun resolveDisclosure(
        resume: () -> Status?
    ): Status? = disclosure ?: resume()
}
