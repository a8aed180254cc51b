/*
 * Describes one product offered on a flight: its eligibility and reason, price amounts as strings,
 * currency, and nested InstantUpgrade and SliderRules data, which Gson builds when it parses the
 * enclosing FlightsItem.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductsItem implements Serializable {

	/**
	 * Primitive boolean, so an absent key reads as ineligible (false) rather than null.
	 */
	@SerializedName("eligible")
	private boolean eligible;

	@SerializedName("fixedPriceAmount")
	private String fixedPriceAmount;

	@SerializedName("ineligibleReason")
	private String ineligibleReason;

	@SerializedName("instantUpgrade")
	private InstantUpgrade instantUpgrade;

	@SerializedName("offerCurrencyCode")
	private String offerCurrencyCode;

	/**
	 * Elements are untyped Objects, so Gson stores each offer as a map, number, string or list,
	 * and each one must be inspected before use.
	 */
	@SerializedName("offers")
	private List<Object> offers;

	@SerializedName("pointsRules")
	private Object pointsRules;

	@SerializedName("productName")
	private String productName;

	@SerializedName("productType")
	private String productType;

	@SerializedName("sliderRules")
	private SliderRules sliderRules;

	@SerializedName("upgradeType")
	private String upgradeType;

	public String getFixedPriceAmount(){
		return fixedPriceAmount;
	}

	public String getIneligibleReason(){
		return ineligibleReason;
	}

	public InstantUpgrade getInstantUpgrade(){
		return instantUpgrade;
	}

	public String getOfferCurrencyCode(){
		return offerCurrencyCode;
	}

	public List<Object> getOffers(){
		return offers;
	}

	public Object getPointsRules(){
		return pointsRules;
	}

	public String getProductName(){
		return productName;
	}

	public String getProductType(){
		return productType;
	}

	/**
	 * Returns null when the JSON has no sliderRules key, since the field has no initializer.
	 */
	public SliderRules getSliderRules(){
		return sliderRules;
	}

	public String getUpgradeType(){
		return upgradeType;
	}

	public boolean isEligible(){
		return eligible;
	}
}
