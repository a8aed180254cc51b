/*
 * Carries one airport's code, name, country, validity dates and position as private strings behind
 * getters and setters. It also has four public fields that callers read and write directly.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * An airport of the route network as the pickers show it. The public fields carry the origin's
 * and destination's names and the destination's code when a row stands for an origin-destination
 * pair.
 */
public class Airport implements Serializable {

	/**
	 * These public fields are separate from the private ones, so setting destAirportCode does not
	 * change airportCode, and the reverse holds too.
	 */
	public String originAirportName;
	public String destAirportName;
	public String destAirportCode;
	public String destAirport;

	private String airportCode;
	private String airportName;
	private String countryCode;
	private String countryName;
	/**
	 * The dates are opaque strings; nothing in this class parses or compares them.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * Latitude and longitude are stored as text, so a caller that needs numbers must parse them
	 * and handle null or bad values.
	 */
	private String lattitude;
	private String longitude;

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public String getAirportName() {
		return airportName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
