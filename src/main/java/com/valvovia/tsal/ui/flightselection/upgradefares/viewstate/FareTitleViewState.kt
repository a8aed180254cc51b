/*
 * Builds a fare column header from a FareRule: a title from appendBold on the fare family code,
 * plus background and text colors looked up from the fare family and its code, alongside two
 * display flags.
 */
package com.valvovia.tsal.ui.flightselection.upgradefares.viewstate

import com.valvovia.tsal.dto.staticData.FareRule
import com.valvovia.tsal.kotlin.extensions.appendBold
import com.valvovia.tsal.ui.flighselection.viewstates.getBackgroundColor
import com.valvovia.tsal.ui.flighselection.viewstates.getFareFamilyCode
import com.valvovia.tsal.ui.flighselection.viewstates.getTextColor

class FareTitleViewState(fare: FareRule, val isUpgradeFare: Boolean, val showTopButton: Boolean) {

    val title = getFareFamilyCode(fare).appendBold()
    val backgroundColor = getBackgroundColor(fare.fareFamily, fare.fareFamilyCode)
    val textColor = getTextColor(fare.fareFamily, fare.fareFamilyCode)
    /**
     * The stroke reuses the text color.
     */
    val strokeColor = textColor
}
