/*
 * Describes one office: its id, name, email and email category, phone, and address parts.
 * getAddress joins the address parts into one multi-line text, and the other accessors read or
 * write single fields.
 */
package com.valvovia.tsal.dto;

public class OfficesResponseDTO {

	private String address1;
	private String address2;
	private String city;
	private String emailCategory;
	private String emailID;
	private String officeID;
	private String officeName;
	private String phoneNo;
	private String pincode;
	private String state;
	private String town;

	/**
	 * Appends each non-null, non-empty part in a fixed order, each with its own trailing
	 * separator: address1 then a newline, address2 then ", " and a newline, town then "," and a
	 * newline, city then " - ", pincode then ".", and state with none. A missing part is skipped
	 * together with its separator, so the result can end in a separator. For example,
	 * address1="A", town="T", city="C", pincode="P", state="S" gives "A\nT,\nC - P.S", and with
	 * state absent the result ends "P.". When every part is missing the result is an empty string.
	 */
	public String getAddress() {
		StringBuilder address = new StringBuilder();
		if (address1 != null && !address1.isEmpty()) {
			address.append(address1);
			address.append("\n");
		}
		if (address2 != null && !address2.isEmpty()) {
			address.append(address2);
			address.append(", \n");
		}
		if (town != null && !town.isEmpty()) {
			address.append(town);
			address.append(",\n");
		}
		if (city != null && !city.isEmpty()) {
			address.append(city);
			address.append(" - ");
		}
		if (pincode != null && !pincode.isEmpty()) {
			address.append(pincode);
			address.append(".");
		}
		if (state != null && !state.isEmpty()) {
			address.append(state);
		}
		return address.toString();
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getEmailCategory() {
		return emailCategory;
	}

	public String getEmailID() {
		return emailID;
	}

	public String getOfficeID() {
		return officeID;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getPincode() {
		return pincode;
	}

	public String getState() {
		return state;
	}

	public String getTown() {
		return town;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEmailCategory(String emailCategory) {
		this.emailCategory = emailCategory;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public void setOfficeID(String officeID) {
		this.officeID = officeID;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTown(String town) {
		this.town = town;
	}

}
