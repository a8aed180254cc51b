/*
 * Pairs display metrics with a rotation value in one value-compared record.
 */
package app.di

import android.util.DisplayMetrics

public data class DisplayInfo(val metrics: DisplayMetrics, val rotation: Int)
