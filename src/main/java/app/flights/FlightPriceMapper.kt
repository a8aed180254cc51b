/*
 * Turns one FlightPriceRow into a list of FareItem offers, one for each fare family the row
 * carries. toOffers decides which families are present and calls the matching builder. Each
 * builder packs that family's name, fare-family code, id, two prices and id list into a FareItem.
 * The economy, premium economy and business families are keyed on a non-null fare-family code,
 * while the three army fares are keyed on their price.
 */
package app.flights

import com.valvovia.tsal.activitymbe.FareTypeNames
import com.valvovia.tsal.dto.FlightPriceRow
import com.valvovia.tsal.kotlin.extensions.doubleOrZero
import com.valvovia.tsal.kotlin.extensions.intOrZero
import fares.FareItem

fun FlightPriceRow.toOffers(): List<FareItem> {

    // Items are appended in a fixed order: four economy fares, three premium economy, three
    // business, then three army fares.
    val fareItems = mutableListOf<FareItem>()

    // A family is offered only when its fare-family code is non-null. Its id, prices or id list
    // may still be null, and the builder falls back for each of them.
    if (elFfCode != null) {
        fareItems.add(toEconomyLite())
    }
    if (evFfCode != null) {
        fareItems.add(toEconomyValue())
    }
    if (estdFfCode != null) {
        fareItems.add(toEconomyStandard())
    }
    if (efFfCode != null) {
        fareItems.add(toEconomyFlexi())
    }
    if (pevFfCode != null) {
        fareItems.add(toPremiumEcoValue())
    }
    if (pestdFfCode != null) {
        fareItems.add(toPremiumEcoStandard())
    }
    if (pefFfCode != null) {
        fareItems.add(toPremiumEcoFlexi())
    }
    if (bvFfCode != null) {
        fareItems.add(toBusinessValue())
    }
    if (bsFfCode != null) {
        fareItems.add(toBusinessStandard())
    }
    if (bfFfCode != null) {
        fareItems.add(toBusinessFlexi())
    }

    // Army fares use -1.0 to mean absent. A null price is treated the same way and is also
    // skipped.
    if ((armySuperSaver ?: -1.0) != -1.0) {
        fareItems.add(toArmySuperSaver())
    }
    if ((armySaver ?: -1.0) != -1.0) {
        fareItems.add(toArmySaver())
    }
    if ((armyFlexi ?: -1.0) != -1.0) {
        fareItems.add(toArmyFlexi())
    }

    // Returns an empty list when the row carries no fare family at all.
    return fareItems
}

/**
 * The premium economy builders pass literal display names, where the other families read theirs
 * from FareTypeNames. A null code or id list falls back to an empty string or an empty list
 * through orEmpty.
 */
fun FlightPriceRow.toPremiumEcoValue() = FareItem(
    "Premium Eco Value", pevFfCode.orEmpty(), pevId.intOrZero(),
    pevPrice.doubleOrZero(), pevdPrice.doubleOrZero(), pevIdList.orEmpty()
)

fun FlightPriceRow.toPremiumEcoStandard() = FareItem(
    "Premium Eco Standard", pestdFfCode.orEmpty(), pestdId.intOrZero(),
    pestdPrice.doubleOrZero(), pestddPrice.doubleOrZero(), pestdIdList.orEmpty()
)

fun FlightPriceRow.toPremiumEcoFlexi() = FareItem(
    "Premium Eco Flexi", pefFfCode.orEmpty(), pefId.intOrZero(),
    pefPrice.doubleOrZero(), pefdPrice.doubleOrZero(), pefIdList.orEmpty()
)

/**
 * Arguments follow FareItem's order: display name, fare-family code, id, price, the matching
 * d-named price, then the id list.
 */
fun FlightPriceRow.toBusinessValue() = FareItem(
    FareTypeNames.fareBusinessValue,
    bvFfCode.orEmpty(),
    bvId.intOrZero(),
    bvPrice.doubleOrZero(),
    bvdPrice.doubleOrZero(),
    bvIdList ?: emptyList()
)

fun FlightPriceRow.toBusinessStandard() = FareItem(
    FareTypeNames.fareBusinessStandard,
    bsFfCode.orEmpty(),
    bsId.intOrZero(),
    bsPrice.doubleOrZero(),
    bsdPrice.doubleOrZero(),
    bsIdList ?: emptyList()
)

fun FlightPriceRow.toBusinessFlexi() = FareItem(
    FareTypeNames.fareBusinessFlexi,
    bfFfCode.orEmpty(),
    bfId.intOrZero(),
    bfPrice.doubleOrZero(),
    bfdPrice.doubleOrZero(),
    bfIdList ?: emptyList()
)

fun FlightPriceRow.toEconomyLite() = FareItem(
    FareTypeNames.fareEconomyLite,
    elFfCode.orEmpty(),
    elId.intOrZero(),
    elPrice.doubleOrZero(),
    eldPrice.doubleOrZero(),
    elIdList ?: emptyList()
)

fun FlightPriceRow.toEconomyValue() = FareItem(
    FareTypeNames.fareEconomyValue,
    evFfCode.orEmpty(),
    evId.intOrZero(),
    evPrice.doubleOrZero(),
    evdPrice.doubleOrZero(),
    evIdList ?: emptyList()
)

fun FlightPriceRow.toEconomyStandard() = FareItem(
    FareTypeNames.fareEconomyStandard,
    estdFfCode.orEmpty(),
    estdId.intOrZero(),
    estdPrice.doubleOrZero(),
    estddPrice.doubleOrZero(),
    estdIdList ?: emptyList()
)

fun FlightPriceRow.toEconomyFlexi() = FareItem(
    FareTypeNames.fareEconomyFlexi,
    efFfCode.orEmpty(),
    efId.intOrZero(),
    efPrice.doubleOrZero(),
    efdPrice.doubleOrZero(),
    efIdList ?: emptyList()
)

/**
 * Army builders pass the raw price, with -1.0 when it is null, instead of going through
 * doubleOrZero; the second price still goes through doubleOrZero. toOffers calls them only when
 * that price is neither null nor -1.0, so the -1.0 fallback is reached only when a builder is
 * called directly.
 */
fun FlightPriceRow.toArmySuperSaver() = FareItem(
    FareTypeNames.fareSuperSaver,
    ssFfCode.orEmpty(),
    ssId.intOrZero(),
    armySuperSaver ?: -1.0,
    darmySuperSaver.doubleOrZero(),
    ssIdList ?: emptyList()
)

/**
 * The code, id and id list here are read through getter calls such as getsFfCode rather than
 * property syntax, but their null fallbacks match the other builders.
 */
fun FlightPriceRow.toArmySaver() = FareItem(
    FareTypeNames.fareSaver,
    getsFfCode().orEmpty(),
    getsId().intOrZero(),
    armySaver ?: -1.0,
    darmySaver.doubleOrZero(),
    getsIdList().orEmpty()
)

fun FlightPriceRow.toArmyFlexi() = FareItem(
    FareTypeNames.fareFlexi,
    getfFfCode().orEmpty(),
    getfId().intOrZero(),
    armyFlexi ?: -1.0,
    darmyFlexi.doubleOrZero(),
    getfIdList() ?: emptyList()
)
