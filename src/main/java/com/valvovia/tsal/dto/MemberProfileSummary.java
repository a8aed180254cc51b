/*
 * Summarises a member's card name and expiry, current tier, miles, points and a list of
 * StatmentSummaryDTO entries. Values are stored as given, and getTierText is the only computed
 * accessor.
 */
package com.valvovia.tsal.dto;

import java.util.List;

public class MemberProfileSummary {

	private String nameOncard;
	private String expireDateOnCard;
	private List<StatmentSummaryDTO> statmentSummary;

	private String currentTier;
	/**
	 * totalMiles and totalPoints are Strings, so callers have to parse them before doing any
	 * arithmetic.
	 */
	private String totalMiles;

	private String totalPoints;

	public String getCurrentTier() {
		return currentTier;
	}

	public String getExpireDateOnCard() {
		return expireDateOnCard;
	}

	public String getNameOncard() {
		return nameOncard;
	}

	public List<StatmentSummaryDTO> getStatmentSummary() {
		return statmentSummary;
	}

	/**
	 * Maps the tier code for display by a case-insensitive match on GLD: "GLD" or "gld" returns
	 * "GOLD", any other code such as "SLV" is returned unchanged, and a null tier returns null.
	 */
	public String getTierText() {
		if(currentTier!=null){
			if(currentTier.equalsIgnoreCase("GLD")){
				return "GOLD";
			}
			return currentTier;
		}
		return null;
	}

	public String getTotalMiles() {
		return totalMiles;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public void setCurrentTier(String currentTier) {
		this.currentTier = currentTier;
	}

	public void setExpireDateOnCard(String expireDateOnCard) {
		this.expireDateOnCard = expireDateOnCard;
	}

	public void setNameOncard(String nameOncard) {
		this.nameOncard = nameOncard;
	}

	public void setStatmentSummary(List<StatmentSummaryDTO> statmentSummary) {
		this.statmentSummary = statmentSummary;
	}

	public void setTotalMiles(String totalMiles) {
		this.totalMiles = totalMiles;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}
}
