package com.valvovia.tsal.ui.flighselection.viewstates

import com.valvovia.tsal.R
import com.valvovia.tsal.activitymbe.FareTypeNames
import com.valvovia.tsal.activitymbe.FlightSelectionFragment
import com.valvovia.tsal.dto.staticData.FareRule
import com.valvovia.tsal.utils.AnalyticsConstants
import fares.FareItem
import java.util.Locale

/**
 * Maps a fare family name to its background colour resource. Names not listed fall back to the
 * economy1 background. Keep this in step with FareItem.bgColor.
 */
fun getBackgroundColor(fareFamily: String, fareFamilyCode: String): Int {
    return when {
        fareFamily == FareTypeNames.fareEconomyLite || fareFamily == FareTypeNames.fareEconomyValue -> R.color.vistara_mbe_economy1_background
        fareFamily == FareTypeNames.fareEconomyStandard || fareFamily == FareTypeNames.fareEconomyFlexi -> R.color.vistara_mbe_economy2_background
        (fareFamily == FareTypeNames.farePremiumEconomyFlexi || fareFamily == FareTypeNames.farePremiumEconomyValue) || fareFamily == FareTypeNames.farePremiumEconomyStandard -> {
            // Among premium families only the code "PEYMICE" changes the colour. Any other code
            // gets the regular premium background.
            if (fareFamilyCode == "PEYMICE") R.color.fare_global_mice_premium_bg
            else R.color.vistara_mbe_premium_background
        }
        fareFamily == FareTypeNames.fareStandardEconomy -> R.color.fare_global_mice_economy_bg
        fareFamily == FareTypeNames.fareBusiness -> R.color.fare_global_mice_business_bg
        fareFamily == FareTypeNames.fareBusinessValue || (fareFamily == FareTypeNames.fareBusinessStandard || fareFamily == FareTypeNames.fareBusinessFlexi) -> R.color.vistara_mbe_business_background
        fareFamily == FareTypeNames.fareSuperSaver -> R.color.vistara_mbe_economy1_background
        fareFamily == FareTypeNames.fareSaver || fareFamily == FareTypeNames.fareFlexi -> R.color.vistara_mbe_economy2_background
        else -> R.color.vistara_mbe_economy1_background
    }
}

/**
 * Text colour counterpart of getBackgroundColor. Keep the branches paired so each background gets
 * its matching text colour.
 */
fun getTextColor(fareFamily: String, fareFamilyCode: String): Int {
    return when {
        fareFamily == FareTypeNames.fareEconomyLite || fareFamily == FareTypeNames.fareEconomyValue || fareFamily == FareTypeNames.fareEconomyStandard || fareFamily == FareTypeNames.fareEconomyFlexi -> R.color.vistara_mbe_economy_text
        (fareFamily == FareTypeNames.farePremiumEconomyFlexi || fareFamily == FareTypeNames.farePremiumEconomyValue) || fareFamily == FareTypeNames.farePremiumEconomyStandard -> {
            if (fareFamilyCode == "PEYMICE") R.color.vistara_white
            else R.color.vistara_mbe_premium_text
        }
        fareFamily == FareTypeNames.fareStandardEconomy || fareFamily == FareTypeNames.fareBusiness -> R.color.colorWhite
        fareFamily == FareTypeNames.fareBusinessValue || (fareFamily == FareTypeNames.fareBusinessStandard || fareFamily == FareTypeNames.fareBusinessFlexi) -> R.color.vistara_mbe_business_text
        fareFamily == FareTypeNames.fareSuperSaver || fareFamily == FareTypeNames.fareSaver || fareFamily == FareTypeNames.fareFlexi -> R.color.vistara_mbe_economy_text
        else -> R.color.vistara_mbe_economy_text
    }
}

/**
 * FareItem version of getBackgroundColor. Premium families are matched by the literal labels that
 * getFareFamilyCode returns.
 */
fun FareItem.bgColor(): Int =
    when (fareFamilyName) {
        FareTypeNames.fareEconomyLite, FareTypeNames.fareEconomyValue -> R.color.vistara_mbe_economy1_background
        FareTypeNames.fareEconomyStandard, FareTypeNames.fareEconomyFlexi -> R.color.vistara_mbe_economy2_background
        "Premium Eco Value", "Premium Eco Standard", "Premium Eco Flexi" -> {
            if (fareFamilyCode == "PEYMICE") R.color.fare_global_mice_premium_bg
            else R.color.vistara_mbe_premium_background
        }
        FareTypeNames.fareStandardEconomy -> R.color.fare_global_mice_economy_bg
        FareTypeNames.fareBusiness -> R.color.fare_global_mice_business_bg
        FareTypeNames.fareBusinessValue, FareTypeNames.fareBusinessStandard, FareTypeNames.fareBusinessFlexi -> R.color.vistara_mbe_business_background
        FareTypeNames.fareSuperSaver -> R.color.vistara_mbe_economy1_background
        FareTypeNames.fareSaver, FareTypeNames.fareFlexi -> R.color.vistara_mbe_economy2_background
        else -> R.color.vistara_mbe_economy1_background
    }

fun FareItem.textColor(): Int =
    when (fareFamilyName) {
        FareTypeNames.fareEconomyLite, FareTypeNames.fareEconomyValue, FareTypeNames.fareEconomyStandard, FareTypeNames.fareEconomyFlexi -> R.color.vistara_mbe_economy_text
        "Premium Eco Value", "Premium Eco Standard", "Premium Eco Flexi" -> {
            if (fareFamilyCode == "PEYMICE") R.color.vistara_white
            else R.color.vistara_mbe_premium_text
        }
        FareTypeNames.fareStandardEconomy, FareTypeNames.fareBusiness -> R.color.colorWhite
        FareTypeNames.fareBusinessValue, FareTypeNames.fareBusinessStandard, FareTypeNames.fareBusinessFlexi -> R.color.vistara_mbe_business_text
        FareTypeNames.fareSuperSaver, FareTypeNames.fareSaver, FareTypeNames.fareFlexi -> R.color.vistara_mbe_economy_text
        else -> R.color.vistara_mbe_economy_text
    }

fun getFareFamilyCode(fare: FareRule) =
    when {
        // Premium checks use contains and run first, so a name holding a premium family maps to a
        // fixed label before any hyphen splitting.
        fare.fareFamily.contains(FareTypeNames.farePremiumEconomyStandard) -> "Premium Eco Standard"
        fare.fareFamily.contains(FareTypeNames.farePremiumEconomyValue) -> "Premium Eco Value"
        fare.fareFamily.contains(FareTypeNames.farePremiumEconomyFlexi) -> "Premium Eco Flexi"
        // "- " is checked before "-" so that the space after the hyphen is dropped too. For
        // example, "Economy - Lite" gives "Lite" here, and "Economy-Lite" gives "Lite" in the next
        // branch. Only the first hyphen is used.
        fare.fareFamily.contains("- ") -> fare.fareFamily.substring(
            fare.fareFamily.indexOf(
                "-",
                0
            ) + 2, fare.fareFamily.length
        )
        fare.fareFamily.contains("-") -> fare.fareFamily.substring(
            fare.fareFamily.indexOf(
                "-",
                0
            ) + 1, fare.fareFamily.length
        )
        else -> fare.fareFamily
    }

fun getActualFareFamily(fareFamilyCode: String, fareFamily : String):String{
    var code = fareFamilyCode
    // Plain fare families take their code from the currently selected fare family
    if (fareFamily == FareTypeNames.fareSuperSaver || fareFamily == FareTypeNames.fareSaver || fareFamily == FareTypeNames.fareFlexi) {
        // Locale.ROOT keeps the lowercasing independent of the device language.
        code = FlightSelectionFragment.screenTag.toLowerCase(Locale.ROOT)
    }
    // The first matching branch wins. A code that matches no offer key returns fareFamily
    // unchanged.
    return when {
        code == "PEYMICE" -> FareTypeNames.fareGmPremiumEconomy
        code == AnalyticsConstants.SENIOR_CITIZENS_OFFER_KEY && fareFamily == FareTypeNames.fareSuperSaver -> FareTypeNames.fareSeniorSuperSaver
        code == AnalyticsConstants.STUDENTS_OFFER_KEY && fareFamily == FareTypeNames.fareSuperSaver -> FareTypeNames.fareStudentSuperSaver
        code == AnalyticsConstants.ARMY_FORCES_OFFER_KEY && fareFamily == FareTypeNames.fareSuperSaver -> FareTypeNames.fareIafSuperSaver
        code == AnalyticsConstants.SENIOR_CITIZENS_OFFER_KEY && fareFamily == FareTypeNames.fareSaver -> FareTypeNames.fareSeniorSaver
        code == AnalyticsConstants.STUDENTS_OFFER_KEY && fareFamily == FareTypeNames.fareSaver -> FareTypeNames.fareStudentSaver
        code == AnalyticsConstants.ARMY_FORCES_OFFER_KEY && fareFamily == FareTypeNames.fareSaver -> FareTypeNames.fareIafSaver
        code == AnalyticsConstants.SENIOR_CITIZENS_OFFER_KEY && fareFamily == FareTypeNames.fareFlexi -> FareTypeNames.fareSeniorFlexi
        code == AnalyticsConstants.STUDENTS_OFFER_KEY && fareFamily == FareTypeNames.fareFlexi -> FareTypeNames.fareStudentFlexi
        code == AnalyticsConstants.ARMY_FORCES_OFFER_KEY && fareFamily == FareTypeNames.fareFlexi -> FareTypeNames.fareIafFlexi
        else -> fareFamily
    }
}
