/*
 * Gson-exposed partner data held as three independent string lists: airline codes, ffpName and
 * airline names. Each starts empty and the getters return the lists themselves; nothing here ties
 * one index across the lists together or checks that their sizes match.
 */
package com.valvovia.tsal.dto.staticData;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PartnerInfo {

    @Expose
    private List<String> airlineCodes = new ArrayList<String>();

    @Expose
    private List<String> ffpName = new ArrayList<String>();

    @Expose
    private List<String> airlineNames = new ArrayList<String>();


    public List<String> getAirlineCodes() {
        return airlineCodes;
    }

    public List<String> getAirlineNames() {
        return airlineNames;
    }

    public List<String> getFfpName() {
        return ffpName;
    }

    public void setAirlineCodes(List<String> airlineCodes) {
        this.airlineCodes = airlineCodes;
    }

    public void setAirlineNames(List<String> airlineNames) {
        this.airlineNames = airlineNames;
    }

    public void setFfpName(List<String> ffpName) {
        this.ffpName = ffpName;
    }
}
