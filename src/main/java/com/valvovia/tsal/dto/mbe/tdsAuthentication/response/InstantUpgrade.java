/*
 * Carries one product's instant-upgrade eligibility, the reason when it is not eligible, and its
 * cash and points amounts, all read-only once Gson has filled them.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstantUpgrade implements Serializable {

	/**
	 * Kept as text, like pointsAmount, so any arithmetic needs parsing by the caller.
	 */
	@SerializedName("amount")
	private String amount;

	@SerializedName("eligible")
	private boolean eligible;

	@SerializedName("ineligibleReason")
	private String ineligibleReason;

	@SerializedName("pointsAmount")
	private String pointsAmount;

	public String getAmount(){
		return amount;
	}

	public String getIneligibleReason(){
		return ineligibleReason;
	}

	public String getPointsAmount(){
		return pointsAmount;
	}

	public boolean isEligible(){
		return eligible;
	}
}
