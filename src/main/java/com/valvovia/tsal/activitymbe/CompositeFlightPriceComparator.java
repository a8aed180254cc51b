/*
 * Orders FlightPriceRow values by consulting a fixed list of comparators in constructor order, so
 * each later comparator only breaks ties left by the earlier ones. With no comparators at all,
 * every pair compares equal.
 */
package com.valvovia.tsal.activitymbe;

import com.valvovia.tsal.dto.FlightPriceRow;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Chains any number of comparators; the first non-zero result wins.
 */
public class CompositeFlightPriceComparator implements Comparator<FlightPriceRow> {
    private List<Comparator<FlightPriceRow>> comparators;

    @SafeVarargs
    public CompositeFlightPriceComparator(Comparator<FlightPriceRow>... comparators) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so the order of the
        // arguments is the order of precedence.
        this.comparators = Arrays.asList(comparators);

    }

    @Override
    public int compare(FlightPriceRow info1, FlightPriceRow info2) {
       for (Comparator<FlightPriceRow> comparator : comparators) {
           int result = comparator.compare(info1, info2);
           if(result != 0) return result ;

       }
       return 0 ;
    }
}
