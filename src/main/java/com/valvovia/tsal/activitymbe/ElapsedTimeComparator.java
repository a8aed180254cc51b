package com.valvovia.tsal.activitymbe;

import com.valvovia.tsal.dto.FlightPriceRow;

import java.util.Comparator;

//This class compares two FlightPriceRow Objects. 
public class ElapsedTimeComparator implements Comparator<FlightPriceRow> {

    /**
     * This method compares two travel times. 
     *
     * @param a, b
     * @return int
     */
    @Override
    public int compare(FlightPriceRow a, FlightPriceRow b) {

        // Elapsed times must be integer strings, or parseInt throws. Shorter times sort first.
        Integer first = Integer.parseInt(a.getElapsedTime());
        Integer second = Integer.parseInt(b.getElapsedTime());

        return first.compareTo(second);

    }
}
