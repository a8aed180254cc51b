/*
 * Wraps a single FlightSearchReq as the top-level request object; the field is null until set, and
 * toString then prints flightSearchReq = null.
 */
package com.valvovia.tsal.dto.mbe.screen1request;

import java.io.Serializable;

public class Screen1ReqDTO implements Serializable {

    private FlightSearchReq flightSearchReq;

    public FlightSearchReq getFlightSearchReq() {
        return flightSearchReq;
    }

    public void setFlightSearchReq(FlightSearchReq flightSearchReq) {
        this.flightSearchReq = flightSearchReq;
    }

    @Override
    public String toString() {
        return "ClassPojo [flightSearchReq = "+flightSearchReq+"]";
    }
}
