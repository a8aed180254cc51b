package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * One row of the contact-centre table: a category with its phone number or e-mail address.
 */
public class ContactResponseDTO implements Serializable {

	private String category;
	private String phoneNo;
	private String emailID;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getEmailID() {
		return emailID;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}
}
