package com.valvovia.tsal.dto.managebooking.retrievePNR.response;

import com.valvovia.tsal.dto.mbe.screen3paxReq.PassportDetails;
import java.io.Serializable;

/**
 * The infant travelling on an adult's lap, as a retrieved booking lists it.
 */
public class Infant implements Serializable {

	private String firstName;
	private String middleName;
	private String lastName;
	private String DOB;
	private PassportDetails passportDetails;
	private boolean wasPassportDetailsAvailable;

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String DOB) {
		this.DOB = DOB;
	}

	public PassportDetails getPassportDetails() {
		return passportDetails;
	}

	public void setPassportDetails(PassportDetails passportDetails) {
		this.passportDetails = passportDetails;
	}

	public boolean isWasPassportDetailsAvailable() {
		return wasPassportDetailsAvailable;
	}
}
