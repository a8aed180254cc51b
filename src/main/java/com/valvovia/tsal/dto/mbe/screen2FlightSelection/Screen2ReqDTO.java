/*
 * Outer wrapper for the flight-selection request, holding one FareReq that Gson writes under its
 * field name.
 */
package com.valvovia.tsal.dto.mbe.screen2FlightSelection;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Screen2ReqDTO implements Serializable {

    @Expose
    private FareReq fareReq;

    public FareReq getFareReq() {
        return fareReq;
    }

    public void setFareReq(FareReq fareReq) {
        this.fareReq = fareReq;
    }

}
