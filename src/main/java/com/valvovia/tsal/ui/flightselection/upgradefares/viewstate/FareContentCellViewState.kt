/*
 * Describes one fare table cell: its text, alignment, and a highlight background when included,
 * otherwise transparent.
 */
package com.valvovia.tsal.ui.flightselection.upgradefares.viewstate

import android.view.Gravity
import com.valvovia.tsal.R

class FareContentCellViewState(
    val title: CharSequence,
    isIncluded: Boolean,
    val gravity: Int = Gravity.CENTER
) {
    val background: Int = if (isIncluded) R.color.upgrade_fare_highlight_background else android.R.color.transparent

}
