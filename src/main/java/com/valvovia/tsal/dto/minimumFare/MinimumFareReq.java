/*
 * Mutable request for a lowest-fare lookup between an origin and a destination, with a departure
 * filter, a list of currencies and a cap on the number of fares returned; nothing here validates
 * the values.
 */
package com.valvovia.tsal.dto.minimumFare;

import java.util.List;

public class MinimumFareReq {
    private List<String> currencies;
    private Departure departure;
    private String destination;
    /**
     * Primitive int, so an unset limit is sent as 0 rather than being left out.
     */
    private int faresLimit;
    private String origin;

    public List<String> getCurrencies() {
        return currencies;
    }

    public Departure getDeparture() {
        return departure;
    }

    public String getDestination() {
        return destination;
    }

    public int getFaresLimit() {
        return faresLimit;
    }

    public String getOrigin() {
        return origin;
    }

    public void setCurrencies(List<String> currencies) {
        this.currencies = currencies;
    }

    public void setDeparture(Departure departure) {
        this.departure = departure;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setFaresLimit(int faresLimit) {
        this.faresLimit = faresLimit;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
