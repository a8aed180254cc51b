/*
 * Wraps a fare view state with the fare list-item layout for the recycler.
 */
@file:JvmName("FareViewStateKt")

package com.valvovia.tsal.ui.flighselection.viewstates

import com.valvovia.tsal.R
import app.recycler.RecyclerItem

fun FareViewState.toRecyclerItem(): RecyclerItem = RecyclerItem(
    this,
    R.layout.list_item_flight_selection_fare,
    5
)
