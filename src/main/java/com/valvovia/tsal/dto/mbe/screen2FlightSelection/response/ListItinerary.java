/*
 * Response data for one itinerary leg: origin and destination codes, names, locations and
 * terminals, departure and arrival times, flight number, stop count, travel duration and fare
 * family. Times and duration are kept as plain strings, so no date or time parsing happens here,
 * and their format is whatever the response carries. Gson fills the fields by name, and the
 * getters and setters only read and replace them.
 */
package com.valvovia.tsal.dto.mbe.screen2FlightSelection.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListItinerary implements Serializable {

    /**
     * Kept as a String rather than a date type, so comparing or sorting by time needs parsing
     * elsewhere, and two strings in different formats would compare wrongly as text.
     */
    @Expose
    private String arrivalDateTime;
    @Expose
    private String departureDateTime;
    @Expose
    private String desLocation;
    @Expose
    private String desTerminal;
    @Expose
    private String destinationCode;
    @Expose
    private String destinationName;
    @Expose
    private String fareFamily;
    @Expose
    private String flightNo;
    /**
     * Integer rather than int, so a missing value stays null instead of becoming 0, and callers
     * that unbox it must check for null first.
     */
    @Expose
    private Integer noOfStops;
    @Expose
    private String orgLocation;
    /**
     * The field name is used as it stands, and with Gson's default naming the JSON key must match
     * it exactly, so renaming the field changes which key is read or written.
     */
    @Expose
    private String orgTermianl;
    @Expose
    private String originCode;
    @Expose
    private String originName;
    /**
     * A string rather than a count of minutes, so adding up durations across legs requires parsing
     * each value first.
     */
    @Expose
    private String travelDuration;

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getDesLocation() {
        return desLocation;
    }

    public String getDesTerminal() {
        return desTerminal;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getFareFamily() {
        return fareFamily;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public Integer getNoOfStops() {
        return noOfStops;
    }

    public String getOrgLocation() {
        return orgLocation;
    }

    public String getOrgTermianl() {
        return orgTermianl;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getOriginName() {
        return originName;
    }

    public String getTravelDuration() {
        return travelDuration;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public void setDesLocation(String desLocation) {
        this.desLocation = desLocation;
    }

    public void setDesTerminal(String desTerminal) {
        this.desTerminal = desTerminal;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setFareFamily(String fareFamily) {
        this.fareFamily = fareFamily;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setNoOfStops(Integer noOfStops) {
        this.noOfStops = noOfStops;
    }

    public void setOrgLocation(String orgLocation) {
        this.orgLocation = orgLocation;
    }

    public void setOrgTermianl(String orgTermianl) {
        this.orgTermianl = orgTermianl;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setTravelDuration(String travelDuration) {
        this.travelDuration = travelDuration;
    }
}
