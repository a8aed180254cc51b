/*
 * Returns true only when the package manager reports the permission as granted to the package.
 */
package app.di

import android.content.pm.PackageManager

fun PackageManager.hasPermission(permission: String, packageName: String): Boolean {
    return if (checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
        true
    } else {
        false
    }
}
