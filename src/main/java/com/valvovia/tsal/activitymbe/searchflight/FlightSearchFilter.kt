/*
 * Holds the chosen departure hours, arrival hours and stop counts for a flight results list, and
 * filters rows against them. Options inside one category are combined with OR and categories with
 * AND, and an empty category matches every row. hasActiveFilters is computed on each read, so
 * changes to the lists reach bindings only through the notifyChange calls in clear and copyFrom.
 * highlightColor is kept in step by a callback attached through bindHighlightColor.
 */
package com.valvovia.tsal.activitymbe.searchflight

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.flightfilter.StopOption
import app.flightfilter.TimeRange
import com.valvovia.tsal.R
import com.valvovia.tsal.dto.FlightPriceRow
import java.util.Calendar
import java.util.Date

class FlightSearchFilter(
    val departureTimes: MutableList<TimeRange> = mutableListOf(),
    val arrivalTimes: MutableList<TimeRange> = mutableListOf(),
    val numberOfStops: MutableList<StopOption> = mutableListOf()
) {

    /**
     * This flag stores no value; editing the lists directly does not notify observers until
     * notifyChange is called.
     */
    val hasActiveFilters = object : ObservableBoolean() {
        override fun get(): Boolean {
            return departureTimes.isNotEmpty() ||
                    arrivalTimes.isNotEmpty() ||
                    numberOfStops.isNotEmpty()
        }
    }

    val highlightColor = ObservableField<Int>()

    private fun matchesAnyTimeRange(ranges: List<TimeRange>, date: Date): Boolean {
        val cal = Calendar.getInstance().apply { time = date }
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        // The hour is read in the device's default time zone, with start inclusive and end
        // exclusive: for start 6 and end 12, flights at hours 6 through 11 match but 12:00 does
        // not.
        return ranges.isEmpty() || ranges.any { hour >= it.start && hour < it.end }
    }

    fun filterFlights(items: List<FlightPriceRow>): List<FlightPriceRow> {
        return items.filter {
            val matchesDeparture =
                departureTimes.isEmpty() || matchesAnyTimeRange(departureTimes, it.fromDate)
            val matchesArrival =
                arrivalTimes.isEmpty() || matchesAnyTimeRange(arrivalTimes, it.toDate)
            // The stop options map to exactly 0, exactly 1, and 2 or more, so choosing DIRECT and
            // ONE_STOP keeps rows with 0 or 1 stops.
            val matchesStops = numberOfStops.isEmpty() || numberOfStops.any { stop ->
                when (stop) {
                    StopOption.DIRECT -> it.noOfStops == 0
                    StopOption.ONE_STOP -> it.noOfStops == 1
                    StopOption.TWO_PLUS_STOPS -> it.noOfStops >= 2
                }
            }

            matchesDeparture && matchesArrival && matchesStops
        }
    }
    fun hasNoFilters(): Boolean =
        departureTimes.isEmpty() && arrivalTimes.isEmpty() && numberOfStops.isEmpty()

    fun clearAll() {
        clear(notifyVM = true)
    }

    /**
     * notifyVM false is used by copyFrom, which sends one notification only after it has refilled
     * the lists.
     */
    fun clear( notifyVM: Boolean) {
        departureTimes.clear()
        arrivalTimes.clear()
        numberOfStops.clear()
        if (notifyVM) {
            // This will trigger the binding
            hasActiveFilters.notifyChange()
            bindHighlightColor()
        }
    }

    fun copyFrom(newFilter: FlightSearchFilter) {
        clear(notifyVM = false)
        departureTimes.addAll(newFilter.departureTimes)
        arrivalTimes.addAll(newFilter.arrivalTimes)
        numberOfStops.addAll(newFilter.numberOfStops)
        // copyFrom does not call bindHighlightColor, so the color updates here only if the
        // callback was attached earlier.
        hasActiveFilters.notifyChange()
    }

    /**
     * Stores a color resource id, not a resolved color: gray while any filter is active,
     * transparent otherwise.
     */
    private val highlightColorCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (hasActiveFilters.get()) {
                highlightColor.set(R.color.vistara_gray2)
            } else {
                highlightColor.set(R.color.transparent)
            }
        }
    }

    fun bindHighlightColor() {
        // Removing the callback before adding it means repeated calls leave a single registration
        // instead of stacking duplicates.
        hasActiveFilters.removeOnPropertyChangedCallback(highlightColorCallback)
        hasActiveFilters.addOnPropertyChangedCallback(highlightColorCallback)
    }

}
