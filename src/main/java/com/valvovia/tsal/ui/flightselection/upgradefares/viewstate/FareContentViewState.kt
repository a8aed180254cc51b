/*
 * Turns a row of values into cell items, with spanCount matching the number of cells.
 */
package com.valvovia.tsal.ui.flightselection.upgradefares.viewstate

import android.view.Gravity

class FareContentViewState(
    val background: Int,
    vararg values: CharSequence,
) {

    val spanCount = values.filterNotNull().size

    /**
     * Index 0 is start-aligned, and indices 2 and up are highlighted, so index 1 stays plain and
     * centered.
     */
    val items = values.filterNotNull().mapIndexed { index, sequence ->
        FareContentCellViewState(
            title = sequence,
            isIncluded = index >= 2,
            gravity = if (index == 0) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
        ).toRecyclerItem()
    }
}
