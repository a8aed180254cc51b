/*
 * Describes one flight segment as strings that are set and read without conversion. These are the
 * route ends, carrier, date, seat, booking reference, ticket and flight numbers, cabin class, and
 * the first and last names as on the ticket. Only toString does more than store or return a field.
 */
package com.valvovia.tsal.dto;

public class TripDetails {

	private String source;

	private String company;

	/**
	 * flightDate is text, so its format is whatever the caller supplied, and date comparison needs
	 * parsing.
	 */
	private String flightDate;

	private String seatNumber;

	private String pnr;

	private String ticketNumber;

	private String flightNumber;

	private String flightClass;

	private String destination;
	
	/**
	 * The accessors for fNameAsTkt and lNameAsTkt put a lowercase letter straight after get or
	 * set. Under JavaBeans naming this exposes properties named fNameAsTkt and lNameAsTkt, so
	 * renaming an accessor changes the property name it exposes.
	 */
	private String fNameAsTkt;
	
	private String lNameAsTkt;

	public String getSource() {
		return source;
	}

	public String getCompany() {
		return company;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public String getPnr() {
		return pnr;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getFlightClass() {
		return flightClass;
	}

	public String getDestination() {
		return destination;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setFlightClass(String flightClass) {
		this.flightClass = flightClass;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * This pair sits apart from the other accessors, but it behaves the same: a plain read and a
	 * plain overwrite.
	 */
	public String getfNameAsTkt() {
		return fNameAsTkt;
	}

	public void setfNameAsTkt(String fNameAsTkt) {
		this.fNameAsTkt = fNameAsTkt;
	}

	public String getlNameAsTkt() {
		return lNameAsTkt;
	}

	public void setlNameAsTkt(String lNameAsTkt) {
		this.lNameAsTkt = lNameAsTkt;
	}

	/**
	 * Builds the text one field at a time. The empty string before fNameAsTkt adds nothing, and
	 * that separator has no space after its comma, so the output reads like "destination =
	 * X,fNameAsTkt = Y".
	 */
	@Override
	public String toString() {
		return "ClassPojo [source = " + source + ", company = " + company + ", flightDate = " + flightDate
				+ ", seatNumber = " + seatNumber + ", pnr = " + pnr + ", ticketNumber = " + ticketNumber
				+ ", flightNumber = " + flightNumber + ", flightClass = " + flightClass + ", destination = "
				+ destination + ""+",fNameAsTkt = " + fNameAsTkt + ", lNameAsTkt = " + lNameAsTkt
				+ "]";

	}

}
