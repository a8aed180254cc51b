/*
 * Receives the token-refresh reply that Gson fills from JSON. There are no setters, so fields
 * change only through reflection or code in this class. Each @SerializedName repeats its field
 * name, so a field can be renamed without changing the JSON key. Primitive fields keep 0 or false
 * when their key is absent or null, so a missing flag reads the same as an explicit false.
 */
package com.valvovia.tsal.dto.extendSession.response;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRes {

	/**
	 * Stays null when the reply has no accessToken key; it is the only non-primitive field here.
	 */
	@SerializedName("accessToken")
	private String accessToken;

	@SerializedName("activationLink")
	private boolean activationLink;

	@SerializedName("atoStatus")
	private boolean atoStatus;
	
	@SerializedName("ccFlag")
	private boolean ccFlag;
	
	@SerializedName("cvProgramSub")
	private boolean cvProgramSub;
	
	@SerializedName("emailVerified")
	private boolean emailVerified;
	
	@SerializedName("euCitizen")
	private boolean euCitizen;
	
	/**
	 * Read as an int: Gson fails on a fractional or out-of-range number instead of truncating it,
	 * and a missing key yields 0.
	 */
	@SerializedName("expiryTime")
	private int expiryTime;
	
	@SerializedName("loggedIn")
	private boolean loggedIn;
	
	@SerializedName("loyalty")
	private boolean loyalty;
	
	@SerializedName("mobileVerified")
	private boolean mobileVerified;
	
	@SerializedName("otpFlag")
	private boolean otpFlag;
	
	@SerializedName("partnerPromotionsSub")
	private boolean partnerPromotionsSub;
	
	@SerializedName("promotionsMarketingSub")
	private boolean promotionsMarketingSub;
	
	@SerializedName("resetTempPswd")
	private boolean resetTempPswd;
	
	@SerializedName("restPin")
	private boolean restPin;
	
	@SerializedName("sqmiPartner")
	private boolean sqmiPartner;
	
	@SerializedName("subscriptionStatus")
	private boolean subscriptionStatus;
	
	/**
	 * Also an int, with the same 0 default when absent.
	 */
	@SerializedName("nc")
	private int nc;

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpiryTime() {
		return expiryTime;
	}

	public int getNc() {
		return nc;
	}

	public boolean isActivationLink() {
		return activationLink;
	}

	public boolean isAtoStatus() {
		return atoStatus;
	}

	public boolean isCcFlag() {
		return ccFlag;
	}

	public boolean isCvProgramSub() {
		return cvProgramSub;
	}

	public boolean isEmailVerified() {
		return emailVerified;
	}

	public boolean isEuCitizen() {
		return euCitizen;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLoyalty() {
		return loyalty;
	}

	public boolean isMobileVerified() {
		return mobileVerified;
	}

	public boolean isOtpFlag() {
		return otpFlag;
	}

	public boolean isPartnerPromotionsSub() {
		return partnerPromotionsSub;
	}

	public boolean isPromotionsMarketingSub() {
		return promotionsMarketingSub;
	}

	public boolean isResetTempPswd() {
		return resetTempPswd;
	}

	public boolean isRestPin() {
		return restPin;
	}

	public boolean isSqmiPartner() {
		return sqmiPartner;
	}

	public boolean isSubscriptionStatus() {
		return subscriptionStatus;
	}

}
