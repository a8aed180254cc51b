/*
 * One flight reference in a fare request, holding only its id as a Gson-exposed field.
 */
package com.valvovia.tsal.dto.mbe.screen2FlightSelection;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListFlight implements Serializable {

    @Expose
    private Integer flightId;

    /**
     * The int argument is boxed into the Integer field, so a new instance never has a null id,
     * though setFlightId(null) can still clear it.
     */
    public ListFlight(int i) {
        this.flightId = i;
    }

    public Integer getFlightId() {
        return flightId;
    }

    public void setFlightId(Integer flightId) {
        this.flightId = flightId;
    }

}
