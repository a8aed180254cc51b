package com.valvovia.tsal.dto.otp.response;

import java.io.Serializable;

/**
 * Answer of the OTP calls: the OTP's id and where it was sent.
 */
public class GenerateOtpRes implements Serializable {

	private String uniqueId;
	private String phoneNumber;
	private String phoneIntCode;
	private String emailId;
	private String expiryTime;

	public String getUniqueId() {
		return uniqueId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneIntCode() {
		return phoneIntCode;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getExpiryTime() {
		return expiryTime;
	}
}
