/*
 * Converts epoch milliseconds to and from UTC timestamp text, and checks whether a permission is
 * granted.
 */
package com.belnevio

import android.content.Context
import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object MMEUtilities {
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

    /**
     * Builds a fresh formatter on each call, so no SimpleDateFormat instance is shared across
     * threads.
     */
    private fun format() = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @JvmStatic
    fun getFormattedDateTime(epochMillis: Long): String = format().format(epochMillis)

    @JvmStatic
    fun getEpochFromDateTime(dateTime: String): Long = format().parse(dateTime)!!.time

    @JvmStatic
    fun isPermissionEnabled(context: Context, permission: String): Boolean =
        context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
