/*
 * Holds a member address as plain strings, with a getter and setter for each field. It is
 * Serializable, so it can be put into a Bundle or an Intent.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * A member's postal address.
 */
public class AddressDTO implements Serializable {

	/**
	 * Every field starts null and stays so until set; nothing here checks, trims or validates a
	 * value.
	 */
	private String addressLine1;
	private String city;
	private String state;
	private String country;
	/**
	 * Kept as text, so leading zeros and separators are preserved exactly as given.
	 */
	private String pinCode;
	private String othCtyDesc;
	private String othStateDesc;

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getOthCtyDesc() {
		return othCtyDesc;
	}

	public void setOthCtyDesc(String othCtyDesc) {
		this.othCtyDesc = othCtyDesc;
	}

	public String getOthStateDesc() {
		return othStateDesc;
	}

	public void setOthStateDesc(String othStateDesc) {
		this.othStateDesc = othStateDesc;
	}
}
