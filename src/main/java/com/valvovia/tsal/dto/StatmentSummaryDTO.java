/*
 * Carries one summary row of a statement, made up of a date, a details text, points and redeemed
 * points. All four are unparsed strings set and read through plain accessors, and each reads null
 * until set.
 */
package com.valvovia.tsal.dto;

public class StatmentSummaryDTO {
	
	private String date;
	private String redeemedpoints;
	private String details;
	private String points;
	
	public String getDate() {
		return date;
	}
	public String getDetails() {
		return details;
	}
	public String getPoints() {
		return points;
	}
	public String getRedeemedpoints() {
		return redeemedpoints;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setRedeemedpoints(String redeemedpoints) {
		this.redeemedpoints = redeemedpoints;
	}

}
