/*
 * Holds one fare cell's display values and turns taps on the cell into Event objects passed to the
 * supplied listener. Tapping the cell first asks for a fare details dialog, and the fare selection
 * is reported only when that dialog's callback runs. Tapping the icon asks for a mixed-cabin
 * message built from the row. The default listener ignores every event.
 */
package com.valvovia.tsal.ui.flighselection.viewstates

import android.view.View
import com.valvovia.tsal.dto.FlightPriceRow
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFareFamily
import fares.FareItem

class FareViewState(
    row: FlightPriceRow,
    private val currentFareItem: FareItem,
    private val nextFareItem: FareItem?,
    private val recommendationId: Int,
    private val fareFamily: String,
    private val fareFamilyCode: String,
    private val price: Double,
    private val discountPrice: Double,
    private val selectedIds: List<Int>,
    val text: CharSequence,
    val textColor: Int,
    val bgColor: Int,
    val mixedCabin: Boolean,
    isDomestic: Boolean,
    listener: (Event) -> Unit = { _ -> }
) {

    // The selection event is not sent directly: it is wrapped in the details event's callback, so
    // the handler of ShowFareDetailsDialogEvent must call that listener to complete the choice.
    val clickListener: View.OnClickListener = View.OnClickListener {
        listener(
            Event.ShowFareDetailsDialogEvent(
                fareFamilyCode,
                isDomestic,
                currentFareItem,
                nextFareItem,
            ) {
                // Builds a ListFareFamily from recommendationId, fareFamily, price and
                // discountPrice when the callback runs, and pairs it with selectedIds.
                listener(
                    Event.OnSelectFareEvent(
                        ListFareFamily(
                            recommendationId,
                            fareFamily,
                            price,
                            discountPrice
                        ), selectedIds
                    )
                )
            }
        )
    }

    // The message is built again on every tap from row and fareFamilyCode; this is the only place
    // row is used.
    val iconClickListener: View.OnClickListener = View.OnClickListener {
        listener(Event.ShowMixCabinDialogEvent(row.createMixCabinDialogMessage(fareFamilyCode)))
    }


    // The events are plain classes, not data classes, so two events compare equal only if they are
    // the same instance.
    sealed class Event {
        class OnSelectFareEvent(val listFareFamily: ListFareFamily, val ids: List<Int>) : Event()
        class ShowMixCabinDialogEvent(val message: CharSequence) : Event()
        class ShowFareDetailsDialogEvent(
            val fareFamilyCode: String,
            val isDomestic: Boolean,
            val currentFareItem: FareItem,
            val nextFareItem: FareItem?,
            val listener : () -> Unit
        ) : Event()
    }
}
