/*
 * Mutable card block, filled field by field through its setters. The expiry is held twice: once as
 * expiryDate and once as separate expiryMonth and expiryYear. Nothing here keeps the two forms in
 * step, so a caller must set both consistently. The verification code, card type and
 * cardinalSessionId have setters but no getters, so this class exposes them for writing only.
 */
package com.valvovia.tsal.dto.mbe;

import java.io.Serializable;

/**
 * The card block of the 3-D Secure request.
 */
public class PaymentDetails implements Serializable {

	private String cardNumber;
	private String nameOnCard;
	private String expiryDate;
	private String expiryMonth;
	private String expiryYear;
	private String digitCode;
	private String cardType;
	private String cardinalSessionId;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getExpiryMonth() {
		return expiryMonth;
	}

	public void setExpiryMonth(String expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public String getExpiryYear() {
		return expiryYear;
	}

	public void setExpiryYear(String expiryYear) {
		this.expiryYear = expiryYear;
	}

	public void setDigitCode(String digitCode) {
		this.digitCode = digitCode;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCardinalSessionId(String cardinalSessionId) {
		this.cardinalSessionId = cardinalSessionId;
	}
}
