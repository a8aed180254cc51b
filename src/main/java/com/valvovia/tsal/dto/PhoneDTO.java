/*
 * Holds a primary and an alternate phone, each as three independent strings: a country code, an
 * IntCode value and the number itself. The setters store values as given and never check that the
 * three parts of one phone agree.
 */
package com.valvovia.tsal.dto;

public class PhoneDTO {
	/**
	 * The alternate fields mirror the primary ones; each can be set or left null without regard to
	 * the primary number.
	 */
	private String alternatePhoneCountryCode;
	private String alternatePhoneIntCode;
	private String alternatePhoneNumber;
	private String phoneCountryCode;
	private String phoneIntCode;
	private String phoneNumber;

	public String getAlternatePhoneCountryCode() {
		return alternatePhoneCountryCode;
	}

	public String getAlternatePhoneIntCode() {
		return alternatePhoneIntCode;
	}

	public String getAlternatePhoneNumber() {
		return alternatePhoneNumber;
	}

	public String getPhoneCountryCode() {
		return phoneCountryCode;
	}

	public String getPhoneIntCode() {
		return phoneIntCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setAlternatePhoneCountryCode(String alternatePhoneCountryCode) {
		this.alternatePhoneCountryCode = alternatePhoneCountryCode;
	}

	public void setAlternatePhoneIntCode(String alternatePhoneIntCode) {
		this.alternatePhoneIntCode = alternatePhoneIntCode;
	}

	public void setAlternatePhoneNumber(String alternatePhoneNumber) {
		this.alternatePhoneNumber = alternatePhoneNumber;
	}

	public void setPhoneCountryCode(String phoneCountryCode) {
		this.phoneCountryCode = phoneCountryCode;
	}

	public void setPhoneIntCode(String phoneIntCode) {
		this.phoneIntCode = phoneIntCode;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
