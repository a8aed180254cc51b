/*
 * Holds the fields of a one-time-password result: an email id, a phone split into IntCode and
 * number, an expiry time and a unique id as text, and a boolean status. Values are stored as
 * given.
 */
package com.valvovia.tsal.dto;

public class OTPResponseDTO {

	private String emailId;
	private String expiryTime;
	private String phoneIntCode;
	private String phoneNumber;
	private String uniqueId;
	/**
	 * status is a primitive boolean, so it reads false until setStatus(true) is called; isStatus
	 * is its getter.
	 */
	private boolean status;

	public String getEmailId() {
		return emailId;
	}

	public String getExpiryTime() {
		return expiryTime;
	}

	public String getPhoneIntCode() {
		return phoneIntCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public boolean isStatus() {
		return status;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}

	public void setPhoneIntCode(String phoneIntCode) {
		this.phoneIntCode = phoneIntCode;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

}
