/*
 * Wraps a row view state in a RecyclerItem with the row layout.
 */
package com.valvovia.tsal.ui.flightselection.upgradefares.viewstate

import app.recycler.RecyclerItem
import com.valvovia.tsal.R

fun FareContentViewState.toRecyclerItem() =
    RecyclerItem(value = this, layout = R.layout.list_item_upgrade_fare_content, brId = 5)
