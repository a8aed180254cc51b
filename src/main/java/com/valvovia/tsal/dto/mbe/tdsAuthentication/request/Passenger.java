/*
 * Identifies one traveller by type, code and numeric id, plus an infant flag. All four fields are
 * exposed to Gson, and AddPaxRes and TdsAuthReq both hold lists of this type.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Passenger implements Serializable {

	/**
	 * Primitive, so it reads false when never set or when absent from incoming JSON.
	 */
	@Expose
	private boolean infant;

	@Expose
	private String paxType;

	@Expose
	private String travellerCode;

	/**
	 * An Integer, so it stays null when unset, unlike the infant flag.
	 */
	@Expose
	private Integer travellerId;

	public String getPaxType() {
		return paxType;
	}

	public String getTravellerCode() {
		return travellerCode;
	}

	public Integer getTravellerId() {
		return travellerId;
	}

	public boolean isInfant() {
		return infant;
	}

	public void setInfant(boolean infant) {
		this.infant = infant;
	}

	public void setPaxType(String paxType) {
		this.paxType = paxType;
	}

	public void setTravellerCode(String travellerCode) {
		this.travellerCode = travellerCode;
	}

	public void setTravellerId(Integer travellerId) {
		this.travellerId = travellerId;
	}
}
