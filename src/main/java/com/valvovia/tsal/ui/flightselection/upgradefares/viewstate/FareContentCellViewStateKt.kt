/*
 * Wraps a cell view state in a RecyclerItem with the cell layout.
 */
package com.valvovia.tsal.ui.flightselection.upgradefares.viewstate

import app.recycler.RecyclerItem
import com.valvovia.tsal.R

fun FareContentCellViewState.toRecyclerItem() = RecyclerItem(value = this,
    layout = R.layout.list_item_upgrade_fare_content1, brId = 5)
