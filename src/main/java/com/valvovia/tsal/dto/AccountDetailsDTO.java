package com.valvovia.tsal.dto;

public class AccountDetailsDTO {
	
	/**
	 * The mileage total is held as a String, so it must be parsed before any arithmetic.
	 */
	private String totalMiles, cardType;

	public String getCardType() {
		return cardType;
	}

	public String getTotalMiles() {
		return totalMiles;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setTotalMiles(String totalMiles) {
		this.totalMiles = totalMiles;
	}

}
