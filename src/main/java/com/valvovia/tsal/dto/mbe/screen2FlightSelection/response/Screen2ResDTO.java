/*
 * Outer wrapper for the flight-selection response, holding one FareRes that Gson reads from the
 * key named after its field.
 */
package com.valvovia.tsal.dto.mbe.screen2FlightSelection.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Screen2ResDTO implements Serializable {

    @Expose
    private FareRes fareRes;

    public FareRes getFareRes() {
        return fareRes;
    }

    public void setFareRes(FareRes fareRes) {
        this.fareRes = fareRes;
    }

}
