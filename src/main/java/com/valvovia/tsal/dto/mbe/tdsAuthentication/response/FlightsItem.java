/*
 * Holds one flight entry of the upgrade response. Gson fills each private field from the JSON key
 * named in its @SerializedName, because the class has no setters or constructor of its own, and
 * callers read the values back only through the getters. Each flight carries its own list of
 * ProductsItem offers, which in turn nest InstantUpgrade and SliderRules, so one deserialization
 * pass builds the whole tree.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightsItem implements Serializable {

	@SerializedName("carrierCode")
	private String carrierCode;

	@SerializedName("departureDate")
	private String departureDate;

	@SerializedName("destination")
	private String destination;

	@SerializedName("fareClass")
	private String fareClass;

	@SerializedName("flightNumber")
	private String flightNumber;

	/**
	 * Typed as Object, so Gson keeps whatever JSON shape arrives here: a map for an object, a
	 * Double for a number, or a String, Boolean or list; callers must check the runtime type
	 * before using it, and the same applies to webCheckInInstantUpgrade.
	 */
	@SerializedName("interline")
	private Object interline;

	@SerializedName("marketingCarrierCode")
	private String marketingCarrierCode;

	@SerializedName("marketingFlightNumber")
	private String marketingFlightNumber;

	@SerializedName("operatingCarrierCode")
	private String operatingCarrierCode;

	@SerializedName("operatingFlightNumber")
	private String operatingFlightNumber;

	@SerializedName("origin")
	private String origin;

	@SerializedName("products")
	private List<ProductsItem> products;

	@SerializedName("webCheckInInstantUpgrade")
	private Object webCheckInInstantUpgrade;

	/**
	 * Primitive, so a missing key leaves it false.
	 */
	@SerializedName("webCheckInPeriodOpen")
	private boolean webCheckInPeriodOpen;

	public String getCarrierCode(){
		return carrierCode;
	}

	public String getDepartureDate(){
		return departureDate;
	}

	public String getDestination(){
		return destination;
	}

	public String getFareClass(){
		return fareClass;
	}

	public String getFlightNumber(){
		return flightNumber;
	}

	public Object getInterline(){
		return interline;
	}

	public String getMarketingCarrierCode(){
		return marketingCarrierCode;
	}

	public String getMarketingFlightNumber(){
		return marketingFlightNumber;
	}

	public String getOperatingCarrierCode(){
		return operatingCarrierCode;
	}

	public String getOperatingFlightNumber(){
		return operatingFlightNumber;
	}

	public String getOrigin(){
		return origin;
	}

	public List<ProductsItem> getProducts(){
		return products;
	}

	public Object getWebCheckInInstantUpgrade(){
		return webCheckInInstantUpgrade;
	}

	public boolean isWebCheckInPeriodOpen(){
		return webCheckInPeriodOpen;
	}
}
