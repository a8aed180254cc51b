/*
 * Carries one customer's account data as a plain mutable bean: user id and phone fields,
 * subscription and program booleans, sequence-number strings, verification and expiry strings, OTP
 * and authentication objects, and a status code with a process status. Each private field is read
 * and written only through its own getter and setter. None of these validates, converts or touches
 * another field, so calls may come in any order. CustomerLMSResponseDTO holds an instance of this
 * class under its customer property.
 */
package com.valvovia.tsal.dto;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance with every
 * boolean false and every String or object field null. A caller therefore cannot tell a flag set
 * to false from one never set.
 */
public class CustomerLMSDTO {

	/**
	 * equals and hashCode are inherited from Object, so two instances with the same userId still
	 * compare unequal and land in different slots of a map or set.
	 */
	private String userId;

	/**
	 * The country code and the number are separate Strings; no method here joins them or checks
	 * their format.
	 */
	private String phoneIntCode;

	private String phoneNumber;

	private boolean loyalty;

	private boolean subscriptionStatus;

	private boolean cvProgramSub;

	private boolean partnerPromotionsSub;

	private boolean promotionsMarketingSub;

	private boolean euCitizen;

	private boolean ccFlag;

	private String programCode;

	/**
	 * The five SeqNum fields are Strings, so a value such as "3" is kept as text with no numeric
	 * parsing, ordering or range check; each stays null until its setter runs.
	 */
	private String seatSeqNum;

	private String altPhoneSeqNum;

	private String addressSeqNum;

	private String phoneSeqNum;

	private String emailSeqNum;
	
	private String accountStatus;
	
	private boolean referralFFID;
	
	private boolean activationLink;

	private boolean referralRegistered;
	
	private boolean sqmiPartner;

	private boolean resetTempPswd;
		
	private boolean inactiveLogin;
	
	private boolean isMigratedPassword;
	
	/**
	 * emailVerified and mobileVerified are Strings rather than booleans, so they can hold any text
	 * or null, and nothing here maps them to true or false.
	 */
	private String emailVerified;
	
	private String mobileVerified;
	
	//phone Number Duplicate Flag
	
	private boolean phoneNumDupFlag;

	/**
	 * expiryTime and refreshExpiryTime are kept as Strings; no parsing, time zone handling or
	 * comparison against the current time happens in this class.
	 */
	private String expiryTime;
	
	private String refreshExpiryTime;
	
	private String channel;
	
	/**
	 * otpResponseDTO, otp and authenticate hold references to the caller's objects, and their
	 * getters return those same instances, so changing a returned object changes what this DTO
	 * carries.
	 */
	private OTPResponseDTO otpResponseDTO;
	
	private OtpLmsReq otp;

	private boolean atoStatus;

	private boolean otpFlag;
	
	private boolean restPin;
	
	private AuthenticateLMS authenticate;
	
	/**
	 * statusCode and processStatus share their names with fields of ErrorResponse, but nothing
	 * here copies values between the two classes.
	 */
	private String statusCode;

	private String processStatus;
	
	private boolean loggedIn;

	public String getAccountStatus() {
		return accountStatus;
	}

	public String getAddressSeqNum() {
		return addressSeqNum;
	}

	public String getAltPhoneSeqNum() {
		return altPhoneSeqNum;
	}

	public AuthenticateLMS getAuthenticate() {
		return authenticate;
	}

	public String getChannel() {
		return channel;
	}

	public String getEmailSeqNum() {
		return emailSeqNum;
	}

	public String getEmailVerified() {
		return emailVerified;
	}

	public String getExpiryTime() {
		return expiryTime;
	}

	public String getMobileVerified() {
		return mobileVerified;
	}

	public OtpLmsReq getOtp() {
		return otp;
	}

	public OTPResponseDTO getOtpResponseDTO() {
		return otpResponseDTO;
	}

	public String getPhoneIntCode() {
		return phoneIntCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneSeqNum() {
		return phoneSeqNum;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public String getProgramCode() {
		return programCode;
	}

	public String getRefreshExpiryTime() {
		return refreshExpiryTime;
	}

	public String getSeatSeqNum() {
		return seatSeqNum;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getUserId() {
		return userId;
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

	/**
	 * The field isMigratedPassword is exposed through isMigratedPassword() and
	 * setMigratedPassword(...), so JavaBeans introspection names the property migratedPassword
	 * rather than using the field name. Renaming either accessor changes that property name.
	 */
	public boolean isMigratedPassword() {
		return isMigratedPassword;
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

	public boolean isReferralFFID() {
		return referralFFID;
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
	 * Every setter stores its argument as given, null included, and overwrites the earlier value;
	 * calling one twice keeps only the second value.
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

	public void setAuthenticate(AuthenticateLMS authenticate) {
		this.authenticate = authenticate;
	}

	public void setCcFlag(boolean ccFlag) {
		this.ccFlag = ccFlag;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCvProgramSub(boolean cvProgramSub) {
		this.cvProgramSub = cvProgramSub;
	}

	public void setEmailSeqNum(String emailSeqNum) {
		this.emailSeqNum = emailSeqNum;
	}

	public void setEmailVerified(String emailVerified) {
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

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setLoyalty(boolean loyalty) {
		this.loyalty = loyalty;
	}

	public void setMigratedPassword(boolean isMigratedPassword) {
		this.isMigratedPassword = isMigratedPassword;
	}

	public void setMobileVerified(String mobileVerified) {
		this.mobileVerified = mobileVerified;
	}

	public void setOtp(OtpLmsReq otp) {
		this.otp = otp;
	}

	public void setOtpFlag(boolean otpFlag) {
		this.otpFlag = otpFlag;
	}

	public void setOtpResponseDTO(OTPResponseDTO otpResponseDTO) {
		this.otpResponseDTO = otpResponseDTO;
	}

	public void setPartnerPromotionsSub(boolean partnerPromotionsSub) {
		this.partnerPromotionsSub = partnerPromotionsSub;
	}

	public void setPhoneIntCode(String phoneIntCode) {
		this.phoneIntCode = phoneIntCode;
	}

	public void setPhoneNumDupFlag(boolean phoneNumDupFlag) {
		this.phoneNumDupFlag = phoneNumDupFlag;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneSeqNum(String phoneSeqNum) {
		this.phoneSeqNum = phoneSeqNum;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public void setProgramCode(String programCode) {
		this.programCode = programCode;
	}

	public void setPromotionsMarketingSub(boolean promotionsMarketingSub) {
		this.promotionsMarketingSub = promotionsMarketingSub;
	}

	public void setReferralFFID(boolean referralFFID) {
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
		this.statusCode = statusCode;
	}

	public void setSubscriptionStatus(boolean subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
