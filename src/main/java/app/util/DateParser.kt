package app.util

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Parses date strings to [ZonedDateTime] using the java.time API.
 * Returns null below Android 8 (API 26).
 */
object DateParser {
    fun parseIsoDate(isoDate: String?): ZonedDateTime? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The 'Z' letter matches an offset written without a colon, such as +0530; a colon
            // offset or a literal trailing Z does not match and parsing throws.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            // A null or non-matching string throws here rather than returning null; null comes
            // back only below API 26.
            return ZonedDateTime.parse(isoDate, formatter)
        }
        // on < api26
        return null
    }
}
