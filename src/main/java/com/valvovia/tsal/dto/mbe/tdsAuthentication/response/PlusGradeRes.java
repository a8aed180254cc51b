/*
 * Sits at the top of the upgrade-offer response tree. Gson maps the JSON root into this class,
 * expanding flights into FlightsItem objects and those into ProductsItem objects. The class
 * exposes only getters, so its values stay fixed after parsing.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlusGradeRes implements Serializable {

	/**
	 * Declared as Object, unlike the String URL fields, so any JSON value type is accepted here
	 * and in imageUrl, and callers must check which type they received.
	 */
	@SerializedName("checkinUrl")
	private Object checkinUrl;

	@SerializedName("flights")
	private List<FlightsItem> flights;

	@SerializedName("imageUrl")
	private Object imageUrl;

	@SerializedName("modifyUrl")
	private String modifyUrl;

	@SerializedName("offerUrl")
	private String offerUrl;

	@SerializedName("requestId")
	private String requestId;

	@SerializedName("responseStatus")
	private String responseStatus;

	@SerializedName("trackingUrl")
	private String trackingUrl;

	public Object getCheckinUrl(){
		return checkinUrl;
	}

	public List<FlightsItem> getFlights(){
		return flights;
	}

	public Object getImageUrl(){
		return imageUrl;
	}

	public String getModifyUrl(){
		return modifyUrl;
	}

	public String getOfferUrl(){
		return offerUrl;
	}

	public String getRequestId(){
		return requestId;
	}

	public String getResponseStatus(){
		return responseStatus;
	}

	public String getTrackingUrl(){
		return trackingUrl;
	}
}
