/*
 * Describes one flight segment: carrier, flight number, booking class, fare details, origin and
 * destination codes, names, countries and terminals, times, stop count, duration and per-traveller
 * preferences. ListItinerary holds these segments in a list, and each segment nests its own
 * ListPaxPreference entries. The class only stores values; nothing here parses times, computes
 * duration or checks that fields agree. Only two fields carry Gson's @Expose. A Gson instance
 * built to exclude unannotated fields therefore reads and writes just destinationTerminal and
 * originTerminal, while one with default settings handles every field.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListFlightSegment implements Serializable {
    private String airlineCode;
    /**
     * Dates and times are kept as raw strings in whatever format the caller sets, so ordering or
     * comparing them needs parsing elsewhere.
     */
    private String arrivalDateTime;
    private String bookingClass;
    private String departureDateTime;
    /**
     * desLocation and desTerminal exist alongside destinationName and destinationTerminal as
     * separate fields. Setting one never updates the other, so callers must fill the pair they
     * later read.
     */
    private String desLocation;
    private String desTerminal;
    private String destinationCode;
    private String destinationCountryCode;
    private String destinationCountryName;
    /**
     * This is one of the only two annotated fields, so it, not desTerminal, survives when
     * unannotated fields are excluded.
     */
    @Expose
    private String destinationTerminal;
    private String destinationName;
    private String fareFamily;
    private String fareType;
    private String flightNo;
    /**
     * A boxed Integer that stays null when unset; unboxing it into an int then throws a
     * NullPointerException.
     */
    private Integer noOfStops;
    /**
     * orgLocation and orgTermianl sit beside originName and originTerminal as independent fields,
     * with no syncing between them.
     */
    private String orgLocation;
    private String orgTermianl;
    private String originCode;
    private String originCountryCode;
    private String originCountryName;
    /**
     * Annotated like destinationTerminal, so this is the origin terminal that is kept when only
     * exposed fields are serialized.
     */
    @Expose
    private String originTerminal;
    private String originName;
    /**
     * A boxed id that is null until set. ListPaxPreference entries carry their own segmentId,
     * which nothing here compares with this one.
     */
    private Integer segmentId;
    /**
     * A segment-level duration string stored as given; ListItinerary keeps a separate duration
     * that is not summed from these.
     */
    private String travelDuration;
    /**
     * Starts as an empty list, so iterating a new segment is possible without a null check; the
     * setter may replace it with null.
     */
    private List<ListPaxPreference> listPaxPreference = new ArrayList();

    public String getAirlineCode() {
        return this.airlineCode;
    }

    public String getArrivalDateTime() {
        return this.arrivalDateTime;
    }

    public String getBookingClass() {
        return this.bookingClass;
    }

    public String getDepartureDateTime() {
        return this.departureDateTime;
    }

    public String getDesLocation() {
        return this.desLocation;
    }

    public String getDesTerminal() {
        return this.desTerminal;
    }

    public String getDestinationCode() {
        return this.destinationCode;
    }

    public String getDestinationCountryCode() {
        return this.destinationCountryCode;
    }

    public String getDestinationCountryName() {
        return this.destinationCountryName;
    }

    public String getDestinationName() {
        return this.destinationName;
    }

    public String getDestinationTerminal() {
        return this.destinationTerminal;
    }

    public String getFareFamily() {
        return this.fareFamily;
    }

    public String getFareType() {
        return this.fareType;
    }

    public String getFlightNo() {
        return this.flightNo;
    }

    public List<ListPaxPreference> getListPaxPreference() {
        // Returns the live list, so preferences added through it belong to this segment.
        return this.listPaxPreference;
    }

    public Integer getNoOfStops() {
        return this.noOfStops;
    }

    public String getOrgLocation() {
        return this.orgLocation;
    }

    public String getOrgTermianl() {
        return this.orgTermianl;
    }

    public String getOriginCode() {
        return this.originCode;
    }

    public String getOriginCountryCode() {
        return this.originCountryCode;
    }

    public String getOriginCountryName() {
        return this.originCountryName;
    }

    public String getOriginName() {
        return this.originName;
    }

    public String getOriginTerminal() {
        return this.originTerminal;
    }

    public Integer getSegmentId() {
        return this.segmentId;
    }

    public String getTravelDuration() {
        return this.travelDuration;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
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

    public void setDestinationCountryCode(String destinationCountryCode) {
        this.destinationCountryCode = destinationCountryCode;
    }

    public void setDestinationCountryName(String destinationCountryName) {
        this.destinationCountryName = destinationCountryName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDestinationTerminal(String destinationTerminal) {
        this.destinationTerminal = destinationTerminal;
    }

    public void setFareFamily(String fareFamily) {
        this.fareFamily = fareFamily;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setListPaxPreference(List<ListPaxPreference> listPaxPreference) {
        this.listPaxPreference = listPaxPreference;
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

    public void setOriginCountryCode(String originCountryCode) {
        this.originCountryCode = originCountryCode;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setOriginTerminal(String originTerminal) {
        this.originTerminal = originTerminal;
    }

    public void setSegmentId(Integer segmentId) {
        this.segmentId = segmentId;
    }

    public void setTravelDuration(String travelDuration) {
        this.travelDuration = travelDuration;
    }
}
