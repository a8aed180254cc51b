/*
 * Holds a member's id, title, name, e-mail, mobile number with country code and a free-text
 * description for a deletion request. The class has only setters and is filled field by field.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * Account-deletion request; the caller encrypts every field.
 */
public class DeleteAccountReq implements Serializable {

	/**
	 * Every field is a String and starts null. Nothing here checks that a field was set before the
	 * object is used.
	 */
	private String clubVistaraId;
	private String title;
	private String name;
	private String emailId;
	private String mobileNo;
	private String mobileCountrycode;
	private String description;

	public void setClubVistaraId(String clubVistaraId) {
		this.clubVistaraId = clubVistaraId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setMobileCountrycode(String mobileCountrycode) {
		this.mobileCountrycode = mobileCountrycode;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
