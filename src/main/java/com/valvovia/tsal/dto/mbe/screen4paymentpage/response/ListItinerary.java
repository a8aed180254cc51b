/*
 * Describes one flight leg for the confirmation response. It holds origin and destination codes,
 * names, countries, locations and terminals, departure and arrival times, flight number, fare
 * family, stop count and duration, all marked @Expose. ConfirmBookingRes holds a list of these.
 */
package com.valvovia.tsal.dto.mbe.screen4paymentpage.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListItinerary implements Serializable {

	
	@Expose
    private String arrivalDateTime;
	@Expose
    private String departureDateTime;
	@Expose
    private String desLocation;
	/**
	 * The destination terminal is spelled desTerminal while the origin terminal below is
	 * orgTermianl. Gson keys follow these field names as written.
	 */
	@Expose
    private String desTerminal;
	@Expose
    private String destinationCode;
	@Expose
    private String destinationCountryCode;
	@Expose
    private String destinationCountryName;
	@Expose
    private String destinationName;
	@Expose
    private String fareFamily;
	@Expose
    private String flightNo;
	/**
	 * An Integer rather than int, so it is null when absent, and unboxing it to int in that state
	 * throws NullPointerException.
	 */
	@Expose
    private Integer noOfStops;
	@Expose
    private String orgLocation;
	/**
	 * Gson maps this field under its own name, so renaming the field or its accessors changes the
	 * JSON key that clients exchange.
	 */
	@Expose
    private String orgTermianl;
	@Expose
    private String originCode;
	@Expose
    private String originCountryCode;
	@Expose
    private String originCountryName;
	@Expose
    private String originName;
	/**
	 * Duration is kept as text, so no arithmetic on it happens in this class.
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

	public String getDestinationCountryCode() {
		return destinationCountryCode;
	}

	public String getDestinationCountryName() {
		return destinationCountryName;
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

	public String getOriginCountryCode() {
		return originCountryCode;
	}

	public String getOriginCountryName() {
		return originCountryName;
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

	public void setDestinationCountryCode(String destinationCountryCode) {
		this.destinationCountryCode = destinationCountryCode;
	}

	public void setDestinationCountryName(String destinationCountryName) {
		this.destinationCountryName = destinationCountryName;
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

	public void setOriginCountryCode(String originCountryCode) {
		this.originCountryCode = originCountryCode;
	}

	public void setOriginCountryName(String originCountryName) {
		this.originCountryName = originCountryName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public void setTravelDuration(String travelDuration) {
		this.travelDuration = travelDuration;
	}

}
