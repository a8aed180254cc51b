/*
 * Compares FlightPriceRow values over a list of comparators, tried in constructor order; the first
 * non-zero result is returned. Each later comparator is consulted only on ties.
 */
package com.valvovia.tsal.activitymbe;

import com.valvovia.tsal.dto.FlightPriceRow;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MultiFlightPriceComparator implements Comparator<FlightPriceRow> {
    private List<Comparator<FlightPriceRow>> comparators;

    /**
     * Define any number of Comparators and this will do chain comparison
     */
    @SafeVarargs
    public MultiFlightPriceComparator(Comparator<FlightPriceRow>... comparators) {
        this.comparators = Arrays.asList(comparators);
    }

    @Override
    public int compare(FlightPriceRow obj1, FlightPriceRow obj2) {
        for (Comparator<FlightPriceRow> comparator : comparators) {
            int result = comparator.compare(obj1, obj2);
            if (result != 0) {
                return result;
            }
        }
        // Reached when every comparator ties or none were given, so a stable sort keeps such rows
        // in their input order.
        return 0;
    }
}
