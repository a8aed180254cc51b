/*
 * Builds the fare cells for one flight price row. Each offer from the row becomes a FareViewState,
 * which holds the offer after it, the styled price text, the colours and the mixed-cabin flag, and
 * is then wrapped as a recycler item. createFareItems runs the loop, toFareViewState assembles
 * each state, and priceText turns the two formatted price strings into styled text.
 */
package com.valvovia.tsal.ui.flighselection.viewstates

import com.valvovia.tsal.activitymbe.MBEMainActivity
import com.valvovia.tsal.dto.FlightPriceRow
import com.valvovia.tsal.kotlin.extensions.appendRelativeSize
import com.valvovia.tsal.kotlin.extensions.appendStrikethrough
import com.valvovia.tsal.kotlin.extensions.appendTypeface
import com.valvovia.tsal.kotlin.extensions.formatNumber
import fares.FareItem
import app.flights.toOffers
import app.recycler.RecyclerItem

fun createFareItems(
    row: FlightPriceRow,
    isSelected: Boolean,
    listener: (FareViewState.Event) -> Unit = { _ -> }
): List<RecyclerItem> {
    return row.toOffers().mapIndexed { index, fareItem ->
        val nextIndex = index + 1
        // The last offer has no successor, so next is null for it; with three offers the pairs are
        // (0,1), (1,2) and (2,null).
        val next = if (nextIndex < row.toOffers().size) row.toOffers()[nextIndex] else null
        toFareViewState(fareItem, row, isSelected, fareItem, next, listener).toRecyclerItem()
    }
}

// When both prices are set, the discounted price is shown with the regular price struck through below it.
private fun String.priceText(price: String, discountedPrice: String): CharSequence {
    val currency = MBEMainActivity.savedContactState
    // A formatted value of "0" counts as no price; e.g. price 1,200 with discount 0 skips both
    // discount branches and shows only the regular price.
    val text = if (discountedPrice != "0" && price != "0") {
        val struckPrice = "\n$currency $price".appendStrikethrough().appendTypeface("sans-serif-light")
        "$currency $discountedPrice".appendRelativeSize(0.9f, struckPrice)
    } else if (discountedPrice != "0") {
        "$currency $discountedPrice".appendRelativeSize(0.9f).appendTypeface("sans-serif-light")
    } else {
        "$currency $price".appendRelativeSize(0.9f)
    }
    return appendRelativeSize(0.8f, "\n", text)
}

private fun toFareViewState(
    fareItem: FareItem,
    row: FlightPriceRow,
    isSelected: Boolean,
    current: FareItem,
    next: FareItem?,
    listener: (FareViewState.Event) -> Unit = { _ -> }
): FareViewState {
    // The resolved family name is stored in the state and is also the receiver of priceText.
    val fareFamily = getActualFareFamily(fareItem.fareFamilyCode, fareItem.fareFamilyName)

    val fareText = fareFamily.priceText(
        fareItem.price.formatNumber(),
        fareItem.discountedPrice.formatNumber()
    )

    return FareViewState(
        row,
        current,
        next,
        fareItem.fareId,
        fareFamily,
        fareItem.fareFamilyCode,
        fareItem.price,
        fareItem.discountedPrice,
        fareItem.fareStatus,
        fareText,
        fareItem.textColor(),
        fareItem.bgColor(),
        row.isMixCabinFare(fareItem.fareFamilyCode),
        isSelected,
        listener
    )
}
