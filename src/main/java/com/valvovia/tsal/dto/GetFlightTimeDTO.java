/*
 * Groups the data of a flight lookup. Route stations, flight date and flight number identify the
 * flight, a Headers object travels alongside, and a list of FlightDetailsDTO carries the flight
 * details. Every field is stored as given, with no parsing or validation.
 */
package com.valvovia.tsal.dto;

import com.valvovia.tsal.dto.managebooking.activePNR.request.Headers;

import java.util.List;

public class GetFlightTimeDTO {

	/**
	 * Stations, date, count, request type, response code and version are all Strings, so
	 * recordCount is text and is never checked against the size of flightDetail.
	 */
	private String arrivalStation;
	private String departureStation;
	private String flightDate;
	private List<FlightDetailsDTO> flightDetail;
	private String flightNumber;
	/**
	 * Uses the Headers type from the managebooking activePNR request package rather than a type of
	 * its own.
	 */
	private Headers header;
	private String recordCount;
	private String requestType;
	private String respCode;
	private String version;

	public String getArrivalStation() {
		return arrivalStation;
	}

	public String getDepartureStation() {
		return departureStation;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public List<FlightDetailsDTO> getFlightDetail() {
		return flightDetail;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public Headers getHeader() {
		return header;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public String getRequestType() {
		return requestType;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getVersion() {
		return version;
	}

	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightDetail(List<FlightDetailsDTO> flightDetail) {
		this.flightDetail = flightDetail;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setHeader(Headers header) {
		this.header = header;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
