/*
 * Wraps a fare title view state in a RecyclerItem with the title layout.
 */
package com.valvovia.tsal.ui.flightselection.upgradefares.viewstate

import app.recycler.RecyclerItem
import com.valvovia.tsal.R

fun FareTitleViewState.toRecyclerItem() =
    RecyclerItem(value = this, layout = R.layout.list_item_upgrade_fare_title, brId = 5)
