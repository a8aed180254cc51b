/*
 * Holds the same flight-segment fields as TripDetails plus a boarding sequence number, an int
 * index and a boolean enableSeqNo. It does not extend TripDetails, so moving values between the
 * two means copying them field by field. Every member other than toString is a plain accessor.
 */
package com.valvovia.tsal.dto;

public class TripDetailsList {

	/**
	 * boardingSeqNo is a string like the other fields and is stored exactly as given.
	 */
	private String boardingSeqNo;
	
	private String source;

	private String company;

	private String flightDate;

	private String seatNumber;

	private String pnr;

	private String ticketNumber;

	private String flightNumber;

	private String flightClass;

	private String destination;
	
	private String fNameAsTkt;
	
	private String lNameAsTkt;

	/**
	 * index is a primitive int, so an unset entry reads 0, the same value as a real first
	 * position. enableSeqNo likewise defaults to false.
	 */
	private int index;
	
	private boolean enableSeqNo;

	public String getBoardingSeqNo() {
		return boardingSeqNo;
	}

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

	/**
	 * Returns whatever was last set, with no bounds check; negative or duplicate indexes are
	 * accepted.
	 */
	public int getIndex() {
		return index;
	}

	public void setBoardingSeqNo(String boardingSeqNo) {
		this.boardingSeqNo = boardingSeqNo;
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

	

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * These accessors follow the same lowercase-after-prefix naming as in TripDetails, giving the
	 * properties fNameAsTkt and lNameAsTkt.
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
	 * The boolean getter uses the is prefix, so the bean property is named enableSeqNo.
	 */
	public boolean isEnableSeqNo() {
		return enableSeqNo;
	}

	public void setEnableSeqNo(boolean enableSeqNo) {
		this.enableSeqNo = enableSeqNo;
	}

	/**
	 * toString leaves out boardingSeqNo, index and enableSeqNo, so two entries that differ only in
	 * those fields print identically.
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
