/*
 * Holds one flight option within an itinerary: its segments, the fare families offered on it, an
 * id, and duration data. Segments and fare families start as empty lists.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListFlight implements Serializable{
    @Expose
    private  List<ListFlightSegment>listFlightSegment=new ArrayList<>();
    @Expose
    private  List<ListFareFamily>listFareFamily = new ArrayList<>();
    private String elapsedFlyingtime;
    @Expose
    private Integer flightId;
    /**
     * An int, unlike the Double fares in ListFareFamily, so any value passed in must already be
     * whole, and 0 cannot be told apart from unset.
     */
    private int leastPrice;
    private int noOfFlightStops;
    @Expose
    private String tripDuration;


    public String getElapsedFlyingtime() {
        return elapsedFlyingtime;
    }

    public Integer getFlightId() {
        return flightId;
    }

    public int getLeastPrice() {
        return leastPrice;
    }

    public List<ListFareFamily> getListFareFamily() {
        return listFareFamily;
    }

    public List<ListFlightSegment> getListFlightSegment() {
        return listFlightSegment;
    }

    public int getNoOfFlightStops() {
        return noOfFlightStops;
    }

    public String getTripDuration() {
        return tripDuration;
    }

    public void setTripDuration(String tripDuration) {
        this.tripDuration = tripDuration;
    }

    public void setNoOfFlightStops(int noOfFlightStops) {
        this.noOfFlightStops = noOfFlightStops;
    }

    public void setListFlightSegment(List<ListFlightSegment> listFlightSegment) {
        this.listFlightSegment = listFlightSegment;
    }

    public void setListFareFamily(List<ListFareFamily> listFareFamily) {
        this.listFareFamily = listFareFamily;
    }

    public void setLeastPrice(int leastPrice) {
        this.leastPrice = leastPrice;
    }

    public void setFlightId(Integer flightId) {
        this.flightId = flightId;
    }

    public void setElapsedFlyingtime(String elapsedFlyingtime) {
        this.elapsedFlyingtime = elapsedFlyingtime;
    }

}
