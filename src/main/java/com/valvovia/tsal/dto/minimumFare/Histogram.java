/*
 * Groups the fares found for one date. The date stays an unparsed String, and fares is null until
 * set rather than an empty list.
 */
package com.valvovia.tsal.dto.minimumFare;

import java.util.ArrayList;

public class Histogram {
    private String date;
    private ArrayList<Fares> fares;

    public String getDate() {
        return date;
    }

    public ArrayList<Fares> getFares() {
        return fares;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFares(ArrayList<Fares> fares) {
        this.fares = fares;
    }

}
