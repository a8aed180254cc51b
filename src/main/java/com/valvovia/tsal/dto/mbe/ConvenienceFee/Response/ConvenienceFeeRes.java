/*
 * Wraps one ObFeeRes, the response counterpart of ConvenienceFeeReq, under a single obFeeRes
 * member.
 */
package com.valvovia.tsal.dto.mbe.ConvenienceFee.Response;

import java.io.Serializable;

public class ConvenienceFeeRes implements Serializable {

	private ObFeeRes obFeeRes;

	public ObFeeRes getObFeeRes() {
		return obFeeRes;
	}

	public void setObFeeRes(ObFeeRes obFeeRes) {
		this.obFeeRes = obFeeRes;
	}

	@Override
	public String toString() {
		// A null obFeeRes prints as null.
		return "ClassPojo [obFeeRes = " + obFeeRes + "]";
	}
}
