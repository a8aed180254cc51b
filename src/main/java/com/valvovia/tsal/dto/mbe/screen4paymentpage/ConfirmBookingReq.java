/*
 * Carries the booking-confirmation request: headers plus two strings, pares and
 * paymentEncryptedToken, all marked @Expose. Screen4ReqDTO wraps it under confirmBookingReq.
 */
package com.valvovia.tsal.dto.mbe.screen4paymentpage;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;

import java.io.Serializable;

public class ConfirmBookingReq implements Serializable{

	@Expose
    private Headers headers;
	/**
	 * Both strings are stored and returned exactly as given, and no check for null or empty values
	 * happens in this class.
	 */
	@Expose
    private String pares;
	@Expose
    private String paymentEncryptedToken;

	public Headers getHeaders() {
		return headers;
	}

	public String getPares() {
		return pares;
	}

	public String getPaymentEncryptedToken() {
		return paymentEncryptedToken;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setPares(String pares) {
		this.pares = pares;
	}

	public void setPaymentEncryptedToken(String paymentEncryptedToken) {
		this.paymentEncryptedToken = paymentEncryptedToken;
	}
}
