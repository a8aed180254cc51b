package com.valvovia.tsal.dto;

/**
 * Several field names match dto Customer, but here those flags are primitive booleans. Values must
 * map as true or false, not as text.
 */
public class CustomerChangePass {
	
	/**
	 * Only nc, expiryTime and statusCode stay Strings and null when unset.
	 */
	private String nc, expiryTime, statusCode;
	/**
	 * Every flag here defaults to false when never set. ccFlag and resetTempPswd have no
	 * counterpart in dto Customer.
	 */
	private boolean restPin, euCitizen, atoStatus,
		emailVerified, mobileVerified,otpFlag, 
		activationLink, loggedIn,loyalty,sqmiPartner,ccFlag,
		subscriptionStatus, resetTempPswd;
	
	public String getExpiryTime() {
		return expiryTime;
	}
	public String getNc() {
		return nc;
	}
	public String getStatusCode() {
		return statusCode;
	}
	/**
	 * activationLink is a boolean here but a String in dto Customer, so the two cannot be copied
	 * directly.
	 */
	public boolean isActivationLink() {
		return activationLink;
	}
	public boolean isAtoStatus() {
		return atoStatus;
	}
	public boolean isCcFlag() {
		return ccFlag;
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
	public void setActivationLink(boolean activationLink) {
		this.activationLink = activationLink;
	}
	public void setAtoStatus(boolean atoStatus) {
		this.atoStatus = atoStatus;
	}
	public void setCcFlag(boolean ccFlag) {
		this.ccFlag = ccFlag;
	}
	public void setEmailVerified(boolean emailVerified) {
		this.emailVerified = emailVerified;
	}
	public void setEuCitizen(boolean euCitizen) {
		this.euCitizen = euCitizen;
	}
	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	public void setLoyalty(boolean loyalty) {
		this.loyalty = loyalty;
	}
	public void setMobileVerified(boolean mobileVerified) {
		this.mobileVerified = mobileVerified;
	}
	public void setNc(String nc) {
		this.nc = nc;
	}
	public void setOtpFlag(boolean otpFlag) {
		this.otpFlag = otpFlag;
	}
	public void setResetTempPswd(boolean resetTempPswd) {
		this.resetTempPswd = resetTempPswd;
	}
	public void setRestPin(boolean restPin) {
		this.restPin = restPin;
	}
	public void setSqmiPartner(boolean sqmiPartner) {
		this.sqmiPartner = sqmiPartner;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public void setSubscriptionStatus(boolean subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	

}
