/*
 * Read-only record of one passenger on a confirmed booking: the name in three parts, a traveller
 * code and an e-ticket number. With no setters or constructor, every field stays null unless
 * deserialization fills it.
 */
package com.valvovia.tsal.dto.mbe.screen4paymentpage.response;

import java.io.Serializable;

/**
 * A passenger of a confirmed booking.
 */
public class Passenger implements Serializable {

	private String firstName;
	private String middleName;
	private String lastName;
	private String travellerCode;
	private String eTicketNumber;

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getTravellerCode() {
		return travellerCode;
	}

	public String getETicketNumber() {
		return eTicketNumber;
	}
}
