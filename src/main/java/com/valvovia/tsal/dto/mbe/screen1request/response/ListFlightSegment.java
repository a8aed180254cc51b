/*
 * Describes one flight segment: departure and arrival times as strings, origin and destination
 * codes, location codes, names and terminals, flight number, travel duration, stop count, a
 * segment id, intermediate stops and nested child segments. Every field carries @Expose, so an
 * expose-only Gson maps all of them. Setters store values unchecked. Every reference field starts
 * null except the two lists, which start empty.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListFlightSegment implements Serializable
{
    /**
     * Date-times are kept as raw strings; no parsing or format check happens here, so any ordering
     * or duration math must parse them first.
     */
    @Expose
    private String arrivalDateTime;
    @Expose
    private String departureDateTime;
    @Expose
    private String destinationCode;
    @Expose
    private String destinationLocationCode;
    /**
     * Spelled destinationLocationaName, unlike originLocationName; JSON mapped by field name uses
     * this exact spelling, and the accessors repeat it.
     */
    @Expose
    private String destinationLocationaName;
    @Expose
    private String destinationName;
    @Expose
    private String destinationTerminal;
    @Expose
    private String flightNo;
    @Expose
    private String originCode;
    @Expose
    private String originLocationCode;
    @Expose
    private String originLocationName;
    @Expose
    private String originName;
    @Expose
    private String originTerminal;
    @Expose
    private String travelDuration;
    /**
     * noOfStops is a separate count from listStop, and nothing here keeps the two in agreement; it
     * is a boxed Integer, so it may be null.
     */
    @Expose
    private Integer noOfStops;
    /**
     * A boxed Integer, so it is null when absent from the source JSON.
     */
    @Expose
    private Integer segmentId;

    /**
     * Intermediate stops of this segment. setListStop assigns the given list itself rather than a
     * copy, so later changes made by the caller show through.
     */
    @Expose
    private  List<ListStop>listStop = new ArrayList<>();

    /**
     * Child segments of the same type, so segments can nest to any depth. No accessor is declared,
     * so only reflective serialization such as Gson or Java serialization reaches this list.
     */
    @Expose
    private  List<ListFlightSegment>listFlightSegment=new ArrayList<>();

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public String getDestinationLocationaName() {
        return destinationLocationaName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDestinationTerminal() {
        return destinationTerminal;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public Integer getNoOfStops() {
        return noOfStops;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getOriginLocationCode() {
        return originLocationCode;
    }

    public String getOriginLocationName() {
        return originLocationName;
    }

    public String getOriginName() {
        return originName;
    }

    public String getOriginTerminal() {
        return originTerminal;
    }

    public List<ListStop> getListStop() {
        return listStop;
    }

    public Integer getSegmentId() {
        return segmentId;
    }

    public String getTravelDuration() {
        return travelDuration;
    }

    public void setTravelDuration(String travelDuration) {
        this.travelDuration = travelDuration;
    }
    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setDestinationLocationCode(String destinationLocationCode) {
        this.destinationLocationCode = destinationLocationCode;
    }

    public void setDestinationLocationaName(String destinationLocationaName) {
        this.destinationLocationaName = destinationLocationaName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDestinationTerminal(String destinationTerminal) {
        this.destinationTerminal = destinationTerminal;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setNoOfStops(Integer noOfStops) {
        this.noOfStops = noOfStops;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setOriginLocationCode(String originLocationCode) {
        this.originLocationCode = originLocationCode;
    }

    public void setOriginLocationName(String originLocationName) {
        this.originLocationName = originLocationName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }
    public void setOriginTerminal(String originTerminal) {
        this.originTerminal = originTerminal;
    }

    public void setListStop(List<ListStop> listStop) {
        this.listStop = listStop;
    }

    public void setSegmentId(Integer segmentId) {
        this.segmentId = segmentId;
    }
}
