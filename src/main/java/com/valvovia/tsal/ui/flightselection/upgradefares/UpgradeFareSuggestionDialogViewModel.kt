/*
 * Turns the arguments of a fare-upgrade dialog into the observable fields that the dialog binds
 * to. parseArguments reads JSON strings and flags from a Bundle and decodes them into fare rules
 * and a price map. It then fills every field: the first two fare codes, the terms text, the title
 * cells, the comparison rows and the partner flag. The title cells are built from the fare list in
 * reverse order, while the comparison rows keep the Bundle's order.
 */
package com.valvovia.tsal.ui.flightselection.upgradefares

import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.valvovia.tsal.R
import com.valvovia.tsal.activitymbe.MBEMainActivity
import com.valvovia.tsal.dto.staticData.FareRule
import com.valvovia.tsal.kotlin.extensions.appendBold
import com.valvovia.tsal.kotlin.extensions.doubleOrZero
import com.valvovia.tsal.kotlin.extensions.formatNumber
import com.valvovia.tsal.kotlin.extensions.fromJsonList
import com.valvovia.tsal.kotlin.extensions.fromJsonMap
import com.valvovia.tsal.ui.base.BaseViewModel
import com.valvovia.tsal.ui.flighselection.viewstates.getFareFamilyCode
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareContentViewState
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareTitleViewState
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.toRecyclerItem
import app.recycler.RecyclerItem
import app.flights.AdditionalInfoText
import app.flights.resource

class UpgradeFareSuggestionDialogViewModel : BaseViewModel<UpgradeFareSuggestionDialogViewModel.Event>() {
    val fareTitles = MutableLiveData<List<RecyclerItem>>()
    val fareHeader = MutableLiveData<String>()
    /**
     * Starts at 3 and is reset by createTitleList to one more than the number of fares, so two
     * fares give 3 columns.
     */
    val fareTitlesSpanCount = ObservableInt(3)
    val fareContentList = MutableLiveData<List<RecyclerItem>>()
    val additionalText = ObservableField<AdditionalInfoText>()
    val partnerFlightAvailable = MutableLiveData<Boolean>()
    /**
     * This and selectedFare2 hold the family codes of the first and second decoded fares, and stay
     * empty when those fares are absent.
     */
    val selectedFare1 = ObservableField<String>("")
    val selectedFare2 = ObservableField<String>("")

    sealed class Event

    /**
     * Missing keys fall back to empty JSON arrays, and a failed decode falls back to an empty list
     * or map. An empty Bundle therefore yields no titles, only the price row with a zero price,
     * and fee rows with labels alone.
     */
    fun parseArguments(bundle: Bundle) {
        val selectedFareCode = bundle.getString("selectedFareCode", "")
        val fareFamilyCodes = bundle.getString("fareFamilyCodes", "[]")
        val fareList = bundle.getString("fares", "[]")
        val priceList = bundle.getString("prices", "[]")
        val isDomestic = bundle.getBoolean("isDomestic", false)
        val isOnwardJourney = bundle.getBoolean("isOnwardJourney", false)
        val isPartnerFlight = bundle.getBoolean("isPartnerFlight", false)
        val isVistaraClubUser = bundle.getBoolean("isVistaraClubUser", false)

        val fares = fareList.fromJsonList(FareRule::class.java) ?: emptyList()
        
        if (fares.isNotEmpty()) selectedFare1.set(fares[0].fareFamilyCode)
        if (fares.size > 1) selectedFare2.set(fares[1].fareFamilyCode)

        val prices = priceList.fromJsonMap<String, Double>() ?: emptyMap()
        val selectedPrice = prices[selectedFareCode].doubleOrZero()
        val selectedFare = fares.find { it.fareFamilyCode == selectedFareCode }
        val selectedFareRH = selectedFare?.baggageAllowance?.split(",")?.firstOrNull()?.replace("kg", "") ?: ""
        
        // Null terms become empty strings so that the checks below only need to test for
        // emptiness.
        for (fare in fares) {
            if (fare.tnc1 == null) fare.tnc1 = ""
            if (fare.tnc2 == null) fare.tnc2 = ""
        }

        // The terms text is taken only from the first fare.
        val isTnCNull1 = fares.firstOrNull()?.tnc1?.isEmpty() == true
        val isTnCNull2 = fares.firstOrNull()?.tnc2?.isEmpty() == true
        // Each non-empty part is prefixed with two newlines, so tnc1 "A" with an empty tnc2 gives
        // "\n\nA". When both parts are empty, the empty-string resource is used instead of
        // additional_info.
        val tnC = if (!isTnCNull1 || !isTnCNull2) {
            val string = buildString {
                append(fares.firstOrNull()?.tnc1?.takeIf{ it.isNotEmpty() }?.let { "\n\n$it" } ?: "")
                append(fares.firstOrNull()?.tnc2?.takeIf{ it.isNotEmpty() }?.let { "\n\n$it" } ?: "")
            }
            resource(R.string.additional_info, string)
        } else {
            resource(R.string.empty_string)
        }
        additionalText.set(tnC)

        createTitleList(fares.reversed())

        val contentList = mutableListOf<RecyclerItem>()
        createContentList(
            list = contentList,
            fares = fares,
            prices = prices,
            isDomestic = isDomestic
        )
        fareContentList.setValue(contentList)

        // True when the partner flag or the club-user flag is set, or when exactly one fare was
        // decoded.
        partnerFlightAvailable.setValue(isPartnerFlight || fares.size == 1 || isVistaraClubUser)
    }

    /**
     * Receives the reversed list, so index 0 is the last fare from the Bundle. That cell is marked
     * as the upgrade fare and supplies the header, but only when there are at least two fares.
     * With a single fare, fareHeader is left unset and no top button is shown.
     */
    private fun createTitleList(fares: List<FareRule>) {
        fareTitlesSpanCount.set(fares.size + 1)

        val fareItems = fares.mapIndexed { index, fareRule ->
            if (fares.size > 1 && index == 0) fareHeader.setValue("Upgrade to ${getFareFamilyCode(fareRule)} and enjoy:")
            FareTitleViewState(
                fare = fareRule,
                isUpgradeFare = fares.size > 1 && index == 0,
                showTopButton = fares.size > 1
            ).toRecyclerItem()
        }

        fareTitles.setValue(fareItems)
    }

    /**
     * Appends seven rows. Each row is a label followed by one value per fare, and the two
     * backgrounds alternate, starting with background1.
     */
    private fun createContentList(
        list: MutableList<RecyclerItem>,
        fares: List<FareRule>,
        prices: Map<String, Double>,
        isDomestic: Boolean
    ) {
        // The base fare is the first entry. The upgrade fare is the last entry and exists only
        // when there are at least two fares.
        val fare = fares.takeIf { it.isNotEmpty() }?.first()
        val upgradeFare = fares.takeIf { it.size > 1 }?.last()
        val savedCurrency = MBEMainActivity.savedContactState
        // A missing fare or price counts as 0. With base 5000 and upgrade 6200, additionalPrice is
        // the formatted 1200.
        val basePrice = fare?.fareFamilyCode?.let { prices[it] }.doubleOrZero()
        val upgradePrice = upgradeFare?.fareFamilyCode?.let { prices[it] }.doubleOrZero()
        val additionalPrice = (upgradePrice - basePrice).doubleOrZero().formatNumber()

        // listOfNotNull drops the upgrade cell when upgradePrice is not above 0. A single fare, or
        // a missing upgrade price, therefore gives a row of just "Fare" and the bold base price.
        val fareProps = listOfNotNull(
            "$savedCurrency ${basePrice.formatNumber()}".appendBold(),
            additionalPrice.takeIf { upgradePrice > 0 }?.let { "$it to upgrade" }
                ?.let { if (it.isNotEmpty()) "Pay $savedCurrency $it".appendBold() else "" }
        )

        // The row's label comes first, followed by the price cells.
        val fareContent = arrayOf<CharSequence>("Fare", *fareProps.toTypedArray())
        list.add(
            FareContentViewState(
                background = R.color.upgrade_fare_content_background1,
                values = *fareContent
            ).toRecyclerItem()
        )

        // Only domestic trips show the two-hour window in the label.
        val label = if (isDomestic) "Change Fee (Permitted up to 2 hours prior to departure)" else "Change Fee"
        // A fare with no value shows "Chargeable". The remaining rows use the same fallback.
        val changeFee = fares.map { fareRule -> fareRule.changeFee ?: "Chargeable" }
        list.add(
            FareContentViewState(
                background = R.color.upgrade_fare_content_background2,
                values = *arrayOf<CharSequence>(label, *changeFee.toTypedArray())
            ).toRecyclerItem()
        )

        val noShowFee = fares.map { fareRule -> fareRule.noShowFee ?: "Chargeable" }
        list.add(
            FareContentViewState(
                background = R.color.upgrade_fare_content_background1,
                values = *arrayOf<CharSequence>("No Show Fee", *noShowFee.toTypedArray())
            ).toRecyclerItem()
        )

        val cancellationFee = fares.map { fareRule -> fareRule.cancellationFee ?: "Chargeable" }
        list.add(
            FareContentViewState(
                background = R.color.upgrade_fare_content_background2,
                values = *arrayOf<CharSequence>("Cancellation Fee", *cancellationFee.toTypedArray())
            ).toRecyclerItem()
        )

        val baggageAllowance = fares.map { fareRule -> fareRule.baggageAllowance ?: "Chargeable" }
        list.add(
            FareContentViewState(
                background = R.color.upgrade_fare_content_background1,
                values = *arrayOf<CharSequence>("Baggage Allowance", *baggageAllowance.toTypedArray())
            ).toRecyclerItem()
        )

        val handBaggage = fares.map { fareRule -> fareRule.handBaggage ?: "Chargeable" }
        list.add(
            FareContentViewState(
                background = R.color.upgrade_fare_content_background2,
                values = *arrayOf<CharSequence>("Hand Baggage", *handBaggage.toTypedArray())
            ).toRecyclerItem()
        )

        val meals = fares.map { fareRule -> fareRule.meals ?: "Chargeable" }
        list.add(
            FareContentViewState(
                background = R.color.upgrade_fare_content_background1,
                values = *arrayOf<CharSequence>("Meals", *meals.toTypedArray())
            ).toRecyclerItem()
        )
    }
}
