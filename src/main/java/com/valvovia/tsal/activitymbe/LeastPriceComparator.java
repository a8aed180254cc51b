/*
 * Orders price rows by DleastPrice, the lowest total fare set in computeLeastPrices, from cheapest
 * upward.
 */
package com.valvovia.tsal.activitymbe;

import com.valvovia.tsal.dto.FlightPriceRow;

import java.util.Comparator;

public class LeastPriceComparator implements Comparator<FlightPriceRow> {


        @Override
        public int compare(FlightPriceRow r1, FlightPriceRow r2) {
            return (r1).getDleastPrice().compareTo(r2.getDleastPrice());
        }
}
