/*
 * Root of the lowest-fare result: a list of Histogram days, each holding Fares that wrap a
 * PriceSpecification. The list is null until set.
 */
package com.valvovia.tsal.dto.minimumFare;

import java.util.ArrayList;

public class MinimumFareResponseDTO {
    private ArrayList<Histogram> histogram;

    public ArrayList<Histogram> getHistogram() {
        return histogram;
    }

    public void setHistogram(ArrayList<Histogram> histogram) {
        this.histogram = histogram;
    }
}
