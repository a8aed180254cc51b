/*
 * Read-only country entry parsed from the bundled list. CountriesDetailsUtils sorts entries by
 * countryName or by nationality, and Comparator.comparing fails on a null key, so both fields must
 * be present.
 */
package com.valvovia.tsal.models;

import java.io.Serializable;

/**
 * One country of the bundled country list.
 */
public class CountryDetails implements Serializable {

	private String countryName;
	private String countryCode;
	private String nationality;
	private String phoneCode;

	public String getCountryName() {
		return countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getNationality() {
		return nationality;
	}

	public String getPhoneCode() {
		return phoneCode;
	}
}
