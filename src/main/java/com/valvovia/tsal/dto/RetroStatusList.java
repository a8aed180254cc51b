/*
 * Holds one row of the list in DalnoZoStatusDTO: a ticket number, flight date and number, origin
 * and destination, an index, an insert date, remarks and a status. All are Strings with plain
 * accessors.
 */
package com.valvovia.tsal.dto;

public class RetroStatusList {


	private String ticketNumber;
	private String flightDate;
	private String flightNumber;
	private String destination;
	/**
	 * index is text, not a number, so ordering rows by it compares characters, e.g. "10" sorts
	 * before "9".
	 */
	private String index;
	/**
	 * insertdate and insertDate are two distinct fields with their own getter and setter pairs
	 * (getInsertdate and getInsertDate); writing one leaves the other unchanged.
	 */
	private String insertdate;
	private String remarks;
	private String status;
	private String origin;
	private String insertDate;

	public String getDestination() {
		return destination;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getIndex() {
		return index;
	}

	public String getInsertDate() {
		return insertDate;
	}

	public String getInsertdate() {
		return insertdate;
	}

	public String getOrigin() {
		return origin;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStatus() {
		return status;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setDestination(String dest) {
		destination = dest;
	}

	public void setFlightDate(String fd) {
		flightDate = fd;
	}

	public void setFlightNumber(String fn) {
		flightNumber = fn;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setInsertDate(String insertDate) {
		this.insertDate = insertDate;
	}

	public void setInsertdate(String insertdate) {
		this.insertdate = insertdate;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setRemarks(String rem) {
		remarks=rem;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTicketNumber(String ticket) {
		ticketNumber = ticket;
	}

}
