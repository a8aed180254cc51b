/*
 * Builds the mixed-cabin dialog text for a flight price row and tests whether a fare family mixes
 * cabins. The family's fare classes are looked up by code and matched to the row's flight segments
 * by index. Each line reads "origin to destination is in class type", one per segment, or, in the
 * grouped path, one per run of consecutive segments that share a class.
 */
package com.valvovia.tsal.ui.flighselection.viewstates

import com.valvovia.tsal.dto.FlightPriceRow
import com.valvovia.tsal.dto.mbe.screen1request.response.FareClass
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFareFamily
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlightSegment
import com.valvovia.tsal.kotlin.extensions.intOrZero

private val mixedCabinDialogMessageV1 = true

fun FlightPriceRow.createMixCabinDialogMessage(fareFamilyCode: String): String {
    return if (mixedCabinDialogMessageV1) {
        createMixCabinDialogMessageV1(this, fareFamilyCode)
    } else {
        val fareClasses = this.mixedCabinFares.toFareClasses(fareFamilyCode).orEmpty()

        val groupedFlight = mutableMapOf<Int, MutableList<ListFlightSegment>>()
        var currentGroup = mutableListOf<ListFlightSegment>()
        var currentClass: String? = null

        // Consecutive fare classes with the same description join one group, keyed by the index of
        // its last segment; e.g. Economy, Economy, Business gives {1: [s0, s1], 2: [s2]}.
        fareClasses.forEachIndexed { fareClassIndex, fareClass ->
            if (fareClass.fareSeqClassDesc != currentClass) {
                if (currentGroup.isNotEmpty()) {
                    groupedFlight[fareClassIndex - 1] = currentGroup
                }
                currentGroup = mutableListOf()
            }

            currentGroup += this.flightStopDetails[fareClassIndex]
            currentClass = fareClass.fareSeqClassDesc

            if (fareClassIndex == fareClasses.lastIndex) {
                groupedFlight[fareClassIndex] = currentGroup
            }
        }

        // The map keeps insertion order, so the lines follow the route, and each key also picks
        // the class description for its group.
        groupedFlight.entries.joinToString("\n") {
            it.value.let { segments ->
                val originName = segments.firstOrNull()?.originName.orEmpty()
                val destinationName = segments.lastOrNull()?.destinationName.orEmpty()
                val fareClass = fareClasses[it.key].fareSeqClassDesc
                mixCabinDialogText(originName, destinationName, fareClass)
            }
        }

    }
}

private fun createMixCabinDialogMessageV1(
    row: FlightPriceRow,
    fareFamilyCode: String
): String {
    // Yields an empty string when no family has the code, and flightStopDetails needs an entry at
    // every fare class index.
    return row.mixedCabinFares
        .toFareClasses(fareFamilyCode)
        ?.mapIndexed { index, fareClass ->
            row.flightStopDetails[index].toMixCabinDialogText(fareClass.fareSeqClassDesc)
        }?.joinToString("\n")
        .orEmpty()
}

fun FlightPriceRow.isMixCabinFare(fareFamilyCode: String): Boolean {
    return mixedCabinFares.any { it.fareFamilyCode == fareFamilyCode }
}

fun ListFareFamily.isMixCabinFare(): Boolean {
    // True only when the family's classes carry more than one distinct description.
    return this.fareClass?.map { it.fareSeqClassDesc }?.distinct()?.size.intOrZero() > 1
}

private fun mixCabinDialogText(
    originName: String,
    destinationName: String,
    fareClass: String
): String {

    return "%s to %s is in %s type".format(
        originName,
        destinationName,
        fareClass
    )
}

private fun List<ListFareFamily>.toFareClasses(fareFamilyCode: String): ArrayList<FareClass>? {
    return firstOrNull { it.fareFamilyCode == fareFamilyCode }?.fareClass
}

private fun ListFlightSegment.toMixCabinDialogText(fareClass: String): String {
    return mixCabinDialogText(originName, destinationName, fareClass)
}
