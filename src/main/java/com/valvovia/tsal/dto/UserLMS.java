/*
 * Holds one user's account state as a flat bean. String fields carry status texts, sequence
 * numbers and times, and boolean flags carry verification, subscription, login and reset states.
 * Every method is a plain getter or setter with no checks, so the object mirrors whatever a caller
 * sets. The booleans are primitives, so an unset flag reads false and cannot be told apart from an
 * explicit false, while unset strings read null.
 */
package com.valvovia.tsal.dto;

public class UserLMS {

	private boolean euCitizen;

	/**
	 * StatusCode starts with a capital letter. setStatusCode assigns it without this because its
	 * parameter, statusCode, differs in case, and getStatusCode exposes it as the property
	 * statusCode.
	 */
	private String StatusCode;

	private boolean cvProgramSub;

	private String referralFFID;

	/**
	 * The sequence-number fields are strings, so ordering them without parsing is lexical: "10"
	 * sorts before "9".
	 */
	private String addressSeqNum;

	private boolean loyalty;

	/**
	 * subscriptionStatus is a boolean here, unlike the String of the same name in
	 * SubscriptionStatus, so copying a value between the two needs an explicit conversion.
	 */
	private boolean subscriptionStatus;

	private String processStatus;

	/**
	 * lastUpdated, expiryTime and refreshExpiryTime are strings. Comparing them as times needs
	 * parsing, and plain string comparison only orders them correctly when both values share one
	 * fixed-width format.
	 */
	private String lastUpdated;

	private String seatSeqNum;

	private String refreshExpiryTime;

	private boolean mobileVerified;

	private boolean ccFlag;

	private String altPhoneSeqNum;

	private boolean partnerPromotionsSub;

	private boolean referralRegistered;

	private boolean emailVerified;

	private boolean atoStatus;

	private boolean loggedIn;

	private boolean promotionsMarketingSub;

	private boolean otpFlag;

	private boolean activationLink;

	private boolean phoneNumDupFlag;

	private boolean inactiveLogin;

	/**
	 * The accessors are isMigratedPassword and setMigratedPassword, so the bean property derived
	 * from them is migratedPassword rather than the field name.
	 */
	private boolean isMigratedPassword;

	private String phoneSeqNum;

	private String expiryTime;

	private String emailSeqNum;

	private boolean sqmiPartner;

	private String accountStatus;

	private boolean resetTempPswd;

	private boolean restPin;

	public String getAccountStatus() {
		return accountStatus;
	}

	public String getAddressSeqNum() {
		return addressSeqNum;
	}

	public String getAltPhoneSeqNum() {
		return altPhoneSeqNum;
	}

	public String getEmailSeqNum() {
		return emailSeqNum;
	}

	public String getExpiryTime() {
		return expiryTime;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getPhoneSeqNum() {
		return phoneSeqNum;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public String getReferralFFID() {
		return referralFFID;
	}

	public String getRefreshExpiryTime() {
		return refreshExpiryTime;
	}

	public String getSeatSeqNum() {
		return seatSeqNum;
	}

	public String getStatusCode() {
		return StatusCode;
	}

	/**
	 * Each boolean getter uses the is prefix and returns the primitive value, which is false when
	 * never set.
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

	public boolean isCvProgramSub() {
		return cvProgramSub;
	}

	public boolean isEmailVerified() {
		return emailVerified;
	}

	public boolean isEuCitizen() {
		return euCitizen;
	}

	public boolean isInactiveLogin() {
		return inactiveLogin;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLoyalty() {
		return loyalty;
	}

	public boolean isMigratedPassword() {
		return isMigratedPassword;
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

	public boolean isPhoneNumDupFlag() {
		return phoneNumDupFlag;
	}

	public boolean isPromotionsMarketingSub() {
		return promotionsMarketingSub;
	}

	public boolean isReferralRegistered() {
		return referralRegistered;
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

	/**
	 * Each setter overwrites unconditionally; string setters accept null and empty text as they
	 * are.
	 */
	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setActivationLink(boolean activationLink) {
		this.activationLink = activationLink;
	}

	public void setAddressSeqNum(String addressSeqNum) {
		this.addressSeqNum = addressSeqNum;
	}

	public void setAltPhoneSeqNum(String altPhoneSeqNum) {
		this.altPhoneSeqNum = altPhoneSeqNum;
	}

	public void setAtoStatus(boolean atoStatus) {
		this.atoStatus = atoStatus;
	}

	public void setCcFlag(boolean ccFlag) {
		this.ccFlag = ccFlag;
	}

	public void setCvProgramSub(boolean cvProgramSub) {
		this.cvProgramSub = cvProgramSub;
	}

	public void setEmailSeqNum(String emailSeqNum) {
		this.emailSeqNum = emailSeqNum;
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

	public void setInactiveLogin(boolean inactiveLogin) {
		this.inactiveLogin = inactiveLogin;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setLoyalty(boolean loyalty) {
		this.loyalty = loyalty;
	}

	/**
	 * The parameter has the same name as the field, so this is required here; without it the
	 * assignment would only set the parameter to itself.
	 */
	public void setMigratedPassword(boolean isMigratedPassword) {
		this.isMigratedPassword = isMigratedPassword;
	}

	public void setMobileVerified(boolean mobileVerified) {
		this.mobileVerified = mobileVerified;
	}

	public void setOtpFlag(boolean otpFlag) {
		this.otpFlag = otpFlag;
	}

	public void setPartnerPromotionsSub(boolean partnerPromotionsSub) {
		this.partnerPromotionsSub = partnerPromotionsSub;
	}

	public void setPhoneNumDupFlag(boolean phoneNumDupFlag) {
		this.phoneNumDupFlag = phoneNumDupFlag;
	}

	public void setPhoneSeqNum(String phoneSeqNum) {
		this.phoneSeqNum = phoneSeqNum;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public void setPromotionsMarketingSub(boolean promotionsMarketingSub) {
		this.promotionsMarketingSub = promotionsMarketingSub;
	}

	public void setReferralFFID(String referralFFID) {
		this.referralFFID = referralFFID;
	}

	public void setReferralRegistered(boolean referralRegistered) {
		this.referralRegistered = referralRegistered;
	}

	public void setRefreshExpiryTime(String refreshExpiryTime) {
		this.refreshExpiryTime = refreshExpiryTime;
	}

	public void setResetTempPswd(boolean resetTempPswd) {
		this.resetTempPswd = resetTempPswd;
	}

	public void setRestPin(boolean restPin) {
		this.restPin = restPin;
	}

	public void setSeatSeqNum(String seatSeqNum) {
		this.seatSeqNum = seatSeqNum;
	}

	public void setSqmiPartner(boolean sqmiPartner) {
		this.sqmiPartner = sqmiPartner;
	}

	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}

	/**
	 * Takes a primitive boolean, so a caller passing a null Boolean fails on unboxing before this
	 * method runs.
	 */
	public void setSubscriptionStatus(boolean subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

}
