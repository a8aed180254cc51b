/*
 * Describes one origin airport with its codes, country and coordinates, plus several
 * destination-side string lists, and is collected in OriginDestination's ODpairs list. Values pass
 * through unchanged, and nothing checks that the lists share a length or order.
 */
package com.valvovia.tsal.dto.flightAirportPairs2;

import java.util.List;

public class ODpairs {

	/**
	 * Public fields with no accessors, read and written directly; Gson also maps them by these
	 * names.
	 */
	public String originAirportName;
	public List<String> destAirportName;
	
	private String originCode, originCountryCode, originCountryName, originName;
	/**
	 * Coordinates are kept as text, so any numeric use needs parsing by the caller.
	 */
	private String lattitude, longitude;
	/**
	 * Each list is null until its setter runs.
	 */
	private List<String> countryCodes, startDates, endDates, destCodes, countryNames, destNames;

	public List<String> getCountryCodes() {
		return countryCodes;
	}

	public List<String> getCountryNames() {
		return countryNames;
	}

	public List<String> getDestCodes() {
		return destCodes;
	}

	public List<String> getDestNames() {
		return destNames;
	}

	public List<String> getEndDates() {
		return endDates;
	}

	public String getLattitude() {
		return lattitude;
	}

	public String getLongitude() {
		return longitude;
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

	public List<String> getStartDates() {
		return startDates;
	}

	/**
	 * Setters keep the caller's list reference and getters hand back the same one, so later edits
	 * on either side show up in this object.
	 */
	public void setCountryCodes(List<String> countryCodes) {
		this.countryCodes = countryCodes;
	}

	public void setCountryNames(List<String> countryNames) {
		this.countryNames = countryNames;
	}

	public void setDestCodes(List<String> destCodes) {
		this.destCodes = destCodes;
	}

	public void setDestNames(List<String> destNames) {
		this.destNames = destNames;
	}

	public void setEndDates(List<String> endDates) {
		this.endDates = endDates;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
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

	public void setStartDates(List<String> startDates) {
		this.startDates = startDates;
	}

}
