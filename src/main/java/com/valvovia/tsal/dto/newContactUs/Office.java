/*
 * Read-only office record: a name, an address split into two lines plus town, city, state and
 * pincode, and lists of categorised phone numbers and e-mail addresses. The list getters hand back
 * the stored lists themselves rather than copies, and any field never filled reads as null.
 */
package com.valvovia.tsal.dto.newContactUs;

import java.io.Serializable;
import java.util.List;

/**
 * An office with its address, phone numbers and e-mail addresses.
 */
public class Office implements Serializable {

	private String officeName;
	private String address1;
	private String address2;
	private String town;
	private String city;
	private String state;
	private String pincode;
	private List<PhoneNoList> phoneNoList;
	private List<EmailIDList> emailIDList;

	public String getOfficeName() {
		return officeName;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getTown() {
		return town;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPincode() {
		return pincode;
	}

	public List<PhoneNoList> getPhoneNoList() {
		return phoneNoList;
	}

	public List<EmailIDList> getEmailIDList() {
		return emailIDList;
	}
}
