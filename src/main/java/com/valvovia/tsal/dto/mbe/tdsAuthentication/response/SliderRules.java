/*
 * Holds the lower, starting and upper amounts of a product's price slider as strings filled by
 * Gson; no ordering between the three is checked here.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SliderRules implements Serializable {

	@SerializedName("lowerAmount")
	private String lowerAmount;

	@SerializedName("startingAmount")
	private String startingAmount;

	@SerializedName("upperAmount")
	private String upperAmount;

	public String getLowerAmount(){
		return lowerAmount;
	}

	public String getStartingAmount(){
		return startingAmount;
	}

	public String getUpperAmount(){
		return upperAmount;
	}
}
