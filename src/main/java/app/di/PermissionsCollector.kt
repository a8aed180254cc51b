/*
 * Reports, for a fixed list of Android permission names, whether each is granted to this app, as a
 * JSON array for the grantedPermissionsLogs field. The list is built once per instance, with its
 * last entries chosen by API level. fetch reads the grant state afresh on every call.
 */
package app.di

import android.content.Context
import android.os.Build
import com.belnevio.MMEUtilities
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Collects permission information from the device
 */
class PermissionsCollector(
    private val context: Context
) : AbstractSoleIdSource<JsonArray>(DataFields.LogFields.grantedPermissionsLogs) {

    // Permissions whose grant state is reported; the dictionary permissions are only queried below API 23.
    private val permissions: List<String> = mutableListOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.INTERNET",
        "android.permission.CHANGE_WIFI_STATE",
        "android.permission.GET_ACCOUNTS",
        "android.permission.GET_PACKAGE_SIZE",
        "android.permission.GET_TASKS",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_BACKGROUND_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.BLUETOOTH",
        "android.permission.BLUETOOTH_ADMIN",
        "android.permission.BLUETOOTH_SCAN",
        "android.permission.BLUETOOTH_CONNECT",
        "android.permission.READ_CALENDAR",
        "android.permission.READ_CONTACTS",
        "android.permission.READ_SMS",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.READ_CALL_LOG",
        "android.permission.QUERY_ALL_PACKAGES",
        "com.google.android.providers.gsf.permission.READ_GSERVICES"
    ).apply {
        // The when yields the single entry passed to this add. Below API 23 its else branch first
        // adds READ_USER_DICTIONARY itself, so the list ends with READ then WRITE, giving 24
        // entries there against 23 on API 23 and up.
        add(
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> "android.permission.USE_FINGERPRINT"
                else -> {
                    add("android.permission.READ_USER_DICTIONARY")
                    "android.permission.WRITE_USER_DICTIONARY"
                }
            }
        )
    }

    /**
     * The result is an array holding one object, e.g.
     * [{"os_api_level":34,"permissions_list":[{"permission":"android.permission.READ_PHONE_STATE","is_granted":true},...]}],
     * with the entries in list order.
     */
    override suspend fun fetch(): JsonArray {
        return buildJsonArray {
            addJsonObject {
                put("os_api_level", Build.VERSION.SDK_INT)
                putJsonArray("permissions_list") {
                    permissions.forEach { permission ->
                        addJsonObject {
                            put("permission", permission)
                            // Grant state is queried per permission on each call, so a grant
                            // changed since the last fetch shows up in the next result.
                            put("is_granted", MMEUtilities.isPermissionEnabled(context, permission))
                        }
                    }
                }
            }
        }
    }
}
