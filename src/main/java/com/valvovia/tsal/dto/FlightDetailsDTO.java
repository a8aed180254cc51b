/*
 * Holds one flight's schedule and live status as twenty-one String fields, each with its own
 * getter and setter and no checks or conversions. Departure and arrival each have scheduled,
 * expected and actual times, plus a terminal, gate, status and station. A separate gate, a
 * diversion group and an overall status sit beside them. Because nothing links the fields, a
 * caller can fill any subset, and every unset field reads null.
 */
package com.valvovia.tsal.dto;

public class FlightDetailsDTO {
	
	private String flightNumber;

	/**
	 * flightDate and every time field are plain Strings with no date parsing, format check or time
	 * zone applied, so any comparison or sorting a caller does on them works on text.
	 */
	private String flightDate;

	/**
	 * The scheduled, expected and actual times are stored independently; nothing here derives one
	 * from another or checks their order.
	 */
	private String scheduledDepartureTime;

	private String expectedDepartureTime;

	private String actualDepartureTime;

	private String departureTerminal;

	private String departureGate;

	private String departureStatus;

	private String departureStation;

	private String scheduledArrivalTime;

	private String expectedArrivalTime;

	private String actualArrivalTime;

	private String arrivalTerminal;

	private String arrivalGate;

	private String arrivalStatus;

	private String arrivalStation;

	/**
	 * gate is separate from departureGate and arrivalGate, and setting any one of the three leaves
	 * the other two unchanged.
	 */
	private String gate;

	/**
	 * The three diversion fields are not tied to status or arrivalStation; setting diversionTo
	 * changes neither of them.
	 */
	private String diversionNewExpectedDepartureTime;

	private String diversionTo;

	private String diversionReason;

	/**
	 * status is independent of departureStatus and arrivalStatus, and nothing here keeps the three
	 * in agreement.
	 */
	private String status;

	/**
	 * Accessors only return the stored reference, so an unset field comes back as null rather than
	 * an empty string.
	 */
	public String getActualArrivalTime() {
		return actualArrivalTime;
	}

	public String getActualDepartureTime() {
		return actualDepartureTime;
	}

	public String getArrivalGate() {
		return arrivalGate;
	}

	public String getArrivalStation() {
		return arrivalStation;
	}

	public String getArrivalStatus() {
		return arrivalStatus;
	}

	public String getArrivalTerminal() {
		return arrivalTerminal;
	}

	public String getDepartureGate() {
		return departureGate;
	}

	public String getDepartureStation() {
		return departureStation;
	}

	public String getDepartureStatus() {
		return departureStatus;
	}

	public String getDepartureTerminal() {
		return departureTerminal;
	}

	public String getDiversionNewExpectedDepartureTime() {
		return diversionNewExpectedDepartureTime;
	}

	public String getDiversionReason() {
		return diversionReason;
	}

	public String getDiversionTo() {
		return diversionTo;
	}

	public String getExpectedArrivalTime() {
		return expectedArrivalTime;
	}

	public String getExpectedDepartureTime() {
		return expectedDepartureTime;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getGate() {
		return gate;
	}

	public String getScheduledArrivalTime() {
		return scheduledArrivalTime;
	}

	public String getScheduledDepartureTime() {
		return scheduledDepartureTime;
	}

	public String getStatus() {
		return status;
	}

	public void setActualArrivalTime(String actualArrivalTime) {
		this.actualArrivalTime = actualArrivalTime;
	}

	public void setActualDepartureTime(String actualDepartureTime) {
		this.actualDepartureTime = actualDepartureTime;
	}

	public void setArrivalGate(String arrivalGate) {
		this.arrivalGate = arrivalGate;
	}

	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public void setArrivalStatus(String arrivalStatus) {
		this.arrivalStatus = arrivalStatus;
	}

	public void setArrivalTerminal(String arrivalTerminal) {
		this.arrivalTerminal = arrivalTerminal;
	}

	public void setDepartureGate(String departureGate) {
		this.departureGate = departureGate;
	}

	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}

	public void setDepartureStatus(String departureStatus) {
		this.departureStatus = departureStatus;
	}

	public void setDepartureTerminal(String departureTerminal) {
		this.departureTerminal = departureTerminal;
	}

	public void setDiversionNewExpectedDepartureTime(String diversionNewExpectedDepartureTime) {
		this.diversionNewExpectedDepartureTime = diversionNewExpectedDepartureTime;
	}

	public void setDiversionReason(String diversionReason) {
		this.diversionReason = diversionReason;
	}

	public void setDiversionTo(String diversionTo) {
		this.diversionTo = diversionTo;
	}

	public void setExpectedArrivalTime(String expectedArrivalTime) {
		this.expectedArrivalTime = expectedArrivalTime;
	}

	public void setExpectedDepartureTime(String expectedDepartureTime) {
		this.expectedDepartureTime = expectedDepartureTime;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setGate(String gate) {
		this.gate = gate;
	}

	public void setScheduledArrivalTime(String scheduledArrivalTime) {
		this.scheduledArrivalTime = scheduledArrivalTime;
	}

	public void setScheduledDepartureTime(String scheduledDepartureTime) {
		this.scheduledDepartureTime = scheduledDepartureTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	
	

}
