/*
 * Serializable pair of an airport code and a URL string; the accessors keep the field's casing as
 * getuRL and setuRL.
 */
package com.valvovia.tsal.dto.staticData;

import java.io.Serializable;

public class TravelGuideLines implements Serializable {

    private String airportCode;
    private String uRL;

    public String getAirportCode() {
        return airportCode;
    }

    public String getuRL() {
        return uRL;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setuRL(String uRL) {
        this.uRL = uRL;
    }
}
