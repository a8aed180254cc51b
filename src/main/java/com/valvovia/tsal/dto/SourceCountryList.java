/*
 * Describes one selectable country: its name, code, icon and round icon, a URL code, a payment
 * card type, a currency code and a selection flag. All fields are set and read as given, and only
 * toString combines them.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;

public class SourceCountryList implements Serializable {

	private String countryName;
	private String iconUrl;
	private String countryCode;
	private String roundIcon;
	private String urlCode;
	/**
	 * isSelected is read through isSelected() and written through setSelected, so under JavaBeans
	 * naming the property is "selected" rather than "isSelected".
	 */
	private boolean isSelected;
	private String paymentCardType;
	private String currencyCode;

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPaymentCardType() {
		return paymentCardType;
	}

	public String getRoundIcon() {
		return roundIcon;
	}

	public String getUrlCode() {
		return urlCode;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPaymentCardType(String paymentCardType) {
		this.paymentCardType = paymentCardType;
	}

	public void setRoundIcon(String roundIcon) {
		this.roundIcon = roundIcon;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setUrlCode(String urlCode) {
		this.urlCode = urlCode;
	}

	/**
	 * Lists every field: the first five strings are printed in single quotes, while isSelected,
	 * paymentCardType and currencyCode are printed bare, so a null card type appears as
	 * paymentCardType=null.
	 */
	@Override
	public String toString() {
		return "SourceCountryList{" +
				"countryName='" + countryName + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", countryCode='" + countryCode + '\'' +
				", roundIcon='" + roundIcon + '\'' +
				", urlCode='" + urlCode + '\'' +
				", isSelected=" + isSelected +
				", paymentCardType=" + paymentCardType +
				", currencyCode=" + currencyCode +
				'}';
	}
}
