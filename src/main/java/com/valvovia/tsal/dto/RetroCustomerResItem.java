/*
 * Holds a flat set of account flags, sequence numbers, expiry times and error details for one
 * customer entry, the kind of entry that Response keeps in its list. The class declares getters
 * only and no constructor, so within this code each field holds its Java default (false, 0 or
 * null) and can only be read.
 */
package com.valvovia.tsal.dto;

public class RetroCustomerResItem {

	private boolean emailVerified;
	private boolean mobileVerified;
	private boolean whatsappSubscribeFlag;
	private boolean promotionsMarketingSub;
	private boolean partnerPromotionsSub;
	private boolean cvProgramSub;
	private boolean loggedIn;
	private boolean referralRegistered;
	private boolean sqmiPartner;
	private boolean loyalty;
	private boolean inactiveLogin;
	private boolean pwdMigrationFlag;
	private boolean otpFlag;
	private boolean restPin;
	/**
	 * The getters for fields whose names start with "is" are named isIsDupPhoneNum,
	 * isIsMinorToAdult and isIsMigratedPassword; under the JavaBeans naming rule the properties
	 * they expose are isDupPhoneNum, isMinorToAdult and isMigratedPassword.
	 */
	private boolean isDupPhoneNum;
	private boolean enableSeqNo;
	private boolean activationLink;
	private boolean isMinorToAdult;
	private boolean isMigratedPassword;
	private boolean enableADTConsent;
	private boolean atoStatus;
	private boolean ccFlag;
	/**
	 * phoneNumDupFlag and minorToADT are separate fields from isDupPhoneNum and isMinorToAdult,
	 * and nothing in the class keeps each pair in step.
	 */
	private boolean phoneNumDupFlag;
	private boolean euCitizen;
	private boolean minorToADT;
	private boolean subscriptionStatus;
	private boolean resetTempPswd;
	/**
	 * The sequence numbers and expiry times are primitive ints, so an absent value cannot be told
	 * apart from 0.
	 */
	private int seatSeqNum;
	private int altPhoneSeqNum;
	private int emailSeqNum;
	private int phoneSeqNum;
	private int refreshExpiryTime;
	/**
	 * errorCode, errorMessage and statusCode are the only text fields and the only ones that can
	 * be null.
	 */
	private String errorCode;
	private String errorMessage;
	private String statusCode;
	private int addressSeqNum;
	private int expiryTime;

	public int getAddressSeqNum() {
		return addressSeqNum;
	}

	public int getAltPhoneSeqNum() {
		return altPhoneSeqNum;
	}

	public int getEmailSeqNum() {
		return emailSeqNum;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getExpiryTime() {
		return expiryTime;
	}

	public int getPhoneSeqNum() {
		return phoneSeqNum;
	}

	public int getRefreshExpiryTime() {
		return refreshExpiryTime;
	}

	public int getSeatSeqNum() {
		return seatSeqNum;
	}

	public String getStatusCode() {
		return statusCode;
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

	public boolean isEnableADTConsent() {
		return enableADTConsent;
	}

	public boolean isEnableSeqNo() {
		return enableSeqNo;
	}

	public boolean isEuCitizen() {
		return euCitizen;
	}

	public boolean isInactiveLogin() {
		return inactiveLogin;
	}

	public boolean isIsDupPhoneNum() {
		return isDupPhoneNum;
	}

	public boolean isIsMigratedPassword() {
		return isMigratedPassword;
	}

	public boolean isIsMinorToAdult() {
		return isMinorToAdult;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLoyalty() {
		return loyalty;
	}

	public boolean isMinorToADT() {
		return minorToADT;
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

	public boolean isPwdMigrationFlag() {
		return pwdMigrationFlag;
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

	public boolean isWhatsappSubscribeFlag() {
		return whatsappSubscribeFlag;
	}

}
