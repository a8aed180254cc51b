/*
 * Carries the inputs of a seat-map lookup: the flight identity (airline, flight number, board
 * date, origin, destination), the booking class, a version string and request headers. Each setter
 * stores its argument as given and each getter returns the stored field, with no validation,
 * defaults or copying, so every field stays null until set.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.request;

import com.valvovia.tsal.dto.managebooking.utils.Headers;

public class SeatMapReq {
    private String airlineCode;

    /**
     * Kept as a raw String, with no date format parsed or checked, so the getter returns whatever
     * text the caller set.
     */
    private String boardDate;

    private String bookingClass;

    private String destinationCode;

    private String flightNo;

    /**
     * Uses the Headers type from managebooking.utils, while the seat-map response carries a
     * different Headers class from the mbe package.
     */
    private Headers headers;

    private String originCode;

    private String version;

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getBoardDate() {
        return boardDate;
    }

    public String getBookingClass() {
        return bookingClass;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getVersion() {
        return version;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setBoardDate(String boardDate) {
        this.boardDate = boardDate;
    }

    public void setBookingClass(String bookingClass) {
        this.bookingClass = bookingClass;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
