/*
 * Wraps one FlightSearchRes as the top-level response, with the field marked @Expose so an
 * expose-only Gson maps it. FlightSearchRes declares no toString, so this prints its default
 * class-and-hash form.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Screen1ResDTO implements Serializable {

    @Expose
    private FlightSearchRes flightSearchRes;

    public FlightSearchRes getFlightSearchRes() {
        return flightSearchRes;
    }

    public void setFlightSearchRes(FlightSearchRes flightSearchRes) {
        this.flightSearchRes = flightSearchRes;
    }

    @Override
    public String toString() {
        return "Screen1ResDTO{" +
                "flightSearchRes=" + flightSearchRes +
                '}';
    }
}
