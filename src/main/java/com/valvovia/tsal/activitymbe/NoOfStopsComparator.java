/*
 * Orders price rows by stop count, fewest first, so direct flights with zero stops come first.
 */
package com.valvovia.tsal.activitymbe;

import com.valvovia.tsal.dto.FlightPriceRow;

import java.util.Comparator;

public class NoOfStopsComparator implements Comparator<FlightPriceRow> {
    @Override
    public int compare(FlightPriceRow r1, FlightPriceRow r2) {
        return Integer.valueOf(r1.getNoOfStops()).compareTo(r2.getNoOfStops());
    }
}
