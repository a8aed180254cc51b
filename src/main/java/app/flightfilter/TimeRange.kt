package app.flightfilter

import androidx.annotation.StringRes

/**
 * Hours from start (inclusive) to end (exclusive), shown under labelRes.
 */
data class TimeRange(val start: Int, val end: Int, @StringRes val labelRes: Int)
