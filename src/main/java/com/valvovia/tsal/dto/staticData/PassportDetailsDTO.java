package com.valvovia.tsal.dto.staticData;

import java.io.Serializable;

/**
 * A member's passport.
 */
public class PassportDetailsDTO implements Serializable {

	private String passportNumber;
	private String passportExpiryDate;
	private String placeOfIssue;

	public String getPassportNumber() {
		return passportNumber;
	}

	public String getPassportExpiryDate() {
		return passportExpiryDate;
	}

	public void setPassportExpiryDate(String passportExpiryDate) {
		this.passportExpiryDate = passportExpiryDate;
	}

	public String getPlaceOfIssue() {
		return placeOfIssue;
	}

	public void setPlaceOfIssue(String placeOfIssue) {
		this.placeOfIssue = placeOfIssue;
	}
}
