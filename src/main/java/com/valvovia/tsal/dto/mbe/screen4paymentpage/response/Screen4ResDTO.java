/*
 * Wraps one ConfirmBookingRes so its JSON appears under a confirmBookingRes key.
 */
package com.valvovia.tsal.dto.mbe.screen4paymentpage.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Screen4ResDTO implements Serializable {

	@Expose
    private ConfirmBookingRes confirmBookingRes;

	public ConfirmBookingRes getConfirmBookingRes() {
		return confirmBookingRes;
	}

	public void setConfirmBookingRes(ConfirmBookingRes confirmBookingRes) {
		this.confirmBookingRes = confirmBookingRes;
	}
}
