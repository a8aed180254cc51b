/*
 * Holds one loyalty statement's figures as a mutable bean. Every field is a String with a plain
 * getter and setter, so points, miles, sector counts, tiers and sequence numbers arrive and leave
 * as text, and nothing here parses, checks or totals them. Callers fill an instance through the
 * setters and read it back through the getters. No field is set by the class itself, so any field
 * left unset reads as null. Only the implicit no-argument constructor exists, and equals is not
 * overridden, so two instances holding the same values are still unequal.
 */
package com.valvovia.tsal.dto;

/**
 * No setter validates, trims or defaults its argument, so a caller that needs a number must parse
 * the string itself and handle null, empty or non-numeric text.
 */
public class StatementDTO {

	private String createdBy;
	/**
	 * The award-points fields are independent strings: current, earned, redeemed and previous. The
	 * class keeps no relation between them, so current is never derived from previous plus earned
	 * minus redeemed; any such arithmetic, and keeping the values consistent, is up to the caller.
	 */
	private String currentAwardPoints;
	private String statusSectorsForNext;
	/**
	 * The sector fields hold counts as text, so "5" and "05" are both accepted and stored exactly
	 * as given.
	 */
	private String statusSectorsForRenewal;
	private String userId;

	private String tierSectors;
	
	/**
	 * The mile totals for earned, redeemed and expired are separate strings as well, and setting
	 * one never updates another.
	 */
	private String totalMilesEarned;
	private String redeemedAwardPoints;

	private String nextTier;
	private String previousTierBalance;
	/**
	 * statementPrinted is a String rather than a boolean, so whatever flag text the source
	 * supplies is kept verbatim and any test of it has to compare text.
	 */
	private String statementPrinted;

	private String statusMilesForNext;
	/**
	 * mhPlatMiles pairs by name with mhPlatFltCount, declared further down. Both are plain
	 * strings, and no link between them is enforced.
	 */
	private String mhPlatMiles;
	private String totalMilesExpired;
	private String prevAwardPoints;
	private String statementAwardMilesExpired;
	
	private String flyerCardType;
	private String statementPartnerCount;
	private String totalMilesRedeemed;
	private String statementFlightCount;
	private String statusExpired;
	private String earnedAwardPoints;
	private String statementTierEarned;
	private String statementTierBalance;
	
	

	/**
	 * statementSeq and statementRunsSeq are strings, so sorting by them is lexical unless they are
	 * parsed first: "10" sorts before "9".
	 */
	private String statementSeq;
	private String mhPlatFltCount;
	private String statementRunsSeq;

	/**
	 * Each getter returns the stored reference as is, which is null when the matching setter was
	 * never called.
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	public String getCurrentAwardPoints() {
		return currentAwardPoints;
	}

	public String getEarnedAwardPoints() {
		return earnedAwardPoints;
	}

	public String getFlyerCardType() {
		return flyerCardType;
	}

	public String getMhPlatFltCount() {
		return mhPlatFltCount;
	}

	public String getMhPlatMiles() {
		return mhPlatMiles;
	}

	public String getNextTier() {
		return nextTier;
	}

	public String getPrevAwardPoints() {
		return prevAwardPoints;
	}

	public String getPreviousTierBalance() {
		return previousTierBalance;
	}

	public String getRedeemedAwardPoints() {
		return redeemedAwardPoints;
	}

	public String getStatementAwardMilesExpired() {
		return statementAwardMilesExpired;
	}

	public String getStatementFlightCount() {
		return statementFlightCount;
	}

	public String getStatementPartnerCount() {
		return statementPartnerCount;
	}

	public String getStatementPrinted() {
		return statementPrinted;
	}

	public String getStatementRunsSeq() {
		return statementRunsSeq;
	}

	public String getStatementSeq() {
		return statementSeq;
	}

	public String getStatementTierBalance() {
		return statementTierBalance;
	}

	public String getStatementTierEarned() {
		return statementTierEarned;
	}

	public String getStatusExpired() {
		return statusExpired;
	}

	public String getStatusMilesForNext() {
		return statusMilesForNext;
	}

	public String getStatusSectorsForNext() {
		return statusSectorsForNext;
	}

	public String getStatusSectorsForRenewal() {
		return statusSectorsForRenewal;
	}

	public String getTierSectors() {
		return tierSectors;
	}

	public String getTotalMilesEarned() {
		return totalMilesEarned;
	}

	public String getTotalMilesExpired() {
		return totalMilesExpired;
	}

	public String getTotalMilesRedeemed() {
		return totalMilesRedeemed;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Each setter overwrites unconditionally, including with null, and the last call wins.
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCurrentAwardPoints(String currentAwardPoints) {
		this.currentAwardPoints = currentAwardPoints;
	}

	public void setEarnedAwardPoints(String earnedAwardPoints) {
		this.earnedAwardPoints = earnedAwardPoints;
	}

	public void setFlyerCardType(String flyerCardType) {
		this.flyerCardType = flyerCardType;
	}

	public void setMhPlatFltCount(String mhPlatFltCount) {
		this.mhPlatFltCount = mhPlatFltCount;
	}

	public void setMhPlatMiles(String mhPlatMiles) {
		this.mhPlatMiles = mhPlatMiles;
	}

	public void setNextTier(String nextTier) {
		this.nextTier = nextTier;
	}

	public void setPrevAwardPoints(String prevAwardPoints) {
		this.prevAwardPoints = prevAwardPoints;
	}

	public void setPreviousTierBalance(String previousTierBalance) {
		this.previousTierBalance = previousTierBalance;
	}

	public void setRedeemedAwardPoints(String redeemedAwardPoints) {
		this.redeemedAwardPoints = redeemedAwardPoints;
	}

	public void setStatementAwardMilesExpired(String statementAwardMilesExpired) {
		this.statementAwardMilesExpired = statementAwardMilesExpired;
	}

	public void setStatementFlightCount(String statementFlightCount) {
		this.statementFlightCount = statementFlightCount;
	}

	public void setStatementPartnerCount(String statementPartnerCount) {
		this.statementPartnerCount = statementPartnerCount;
	}

	public void setStatementPrinted(String statementPrinted) {
		this.statementPrinted = statementPrinted;
	}

	public void setStatementRunsSeq(String statementRunsSeq) {
		this.statementRunsSeq = statementRunsSeq;
	}

	public void setStatementSeq(String statementSeq) {
		this.statementSeq = statementSeq;
	}

	public void setStatementTierBalance(String statementTierBalance) {
		this.statementTierBalance = statementTierBalance;
	}

	public void setStatementTierEarned(String statementTierEarned) {
		this.statementTierEarned = statementTierEarned;
	}

	public void setStatusExpired(String statusExpired) {
		this.statusExpired = statusExpired;
	}

	public void setStatusMilesForNext(String statusMilesForNext) {
		this.statusMilesForNext = statusMilesForNext;
	}

	public void setStatusSectorsForNext(String statusSectorsForNext) {
		this.statusSectorsForNext = statusSectorsForNext;
	}

	public void setStatusSectorsForRenewal(String statusSectorsForRenewal) {
		this.statusSectorsForRenewal = statusSectorsForRenewal;
	}

	public void setTierSectors(String tierSectors) {
		this.tierSectors = tierSectors;
	}

	public void setTotalMilesEarned(String totalMilesEarned) {
		this.totalMilesEarned = totalMilesEarned;
	}

	public void setTotalMilesExpired(String totalMilesExpired) {
		this.totalMilesExpired = totalMilesExpired;
	}

	public void setTotalMilesRedeemed(String totalMilesRedeemed) {
		this.totalMilesRedeemed = totalMilesRedeemed;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


}
