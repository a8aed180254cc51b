/*
 * Wraps a single ObFeeReq so the fee request sits under one obFeeReq member.
 */
package com.valvovia.tsal.dto.mbe.ConvenienceFee.Request;

import java.io.Serializable;

public class ConvenienceFeeReq implements Serializable {

	private ObFeeReq obFeeReq;

	public ObFeeReq getObFeeReq() {
		return obFeeReq;
	}

	public void setObFeeReq(ObFeeReq obFeeReq) {
		this.obFeeReq = obFeeReq;
	}

	@Override
	public String toString() {
		// A null obFeeReq prints as the text null.
		return "ClassPojo [obFeeReq = " + obFeeReq + "]";
	}
}
