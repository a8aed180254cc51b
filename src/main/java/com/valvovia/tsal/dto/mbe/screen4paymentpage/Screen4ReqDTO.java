/*
 * Wraps one ConfirmBookingReq so its JSON appears under a confirmBookingReq key.
 */
package com.valvovia.tsal.dto.mbe.screen4paymentpage;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Screen4ReqDTO implements Serializable{

	@Expose
    private ConfirmBookingReq confirmBookingReq;

	public ConfirmBookingReq getConfirmBookingReq() {
		return confirmBookingReq;
	}

	public void setConfirmBookingReq(ConfirmBookingReq confirmBookingReq) {
		this.confirmBookingReq = confirmBookingReq;
	}
}
