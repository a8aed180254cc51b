/*
 * Holds a customer's account, profile, contact, preference, token, OTP and subscription state in
 * one mutable bean that extends AuthenticationDTO, so it carries the parent's state as well. No
 * constructor is declared, so a new instance starts with every reference field null and every
 * boolean false, and callers can fill it through the setters in any order. No method here
 * validates, converts or copies anything: each getter returns the stored value or reference, and
 * each setter overwrites exactly one field. Setter and getter names do not always match field
 * names one to one, as the loyalty, subscription and duplicate-phone accessors show. Dates, times,
 * verification flags and sequence numbers are kept as raw strings and are never parsed here.
 */
package com.valvovia.tsal.dto;

import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.dto.staticData.PassportDetailsDTO;

/**
 * Because it is a subclass, an instance can be passed wherever an AuthenticationDTO is expected,
 * and the inherited state travels with the customer data. Nothing in this class refers to the
 * parent's members, so changes there do not touch the accessors below.
 */
public class CustomerDTO extends AuthenticationDTO {

	/**
	 * The value is stored as given, with no format or null check, and stays null until setQcId is
	 * called.
	 */
	private String qcId;
	// Profile response
	private ProfileDTO profile;
	/**
	 * This nested object is held by reference, so getCustomer returns the same instance, and a
	 * caller that mutates it changes what this DTO exposes. The same holds for profile, address,
	 * contact, statements, passportDetails, accountDetails, otp and otpResponseDTO.
	 */
	private Customer customer;
	private AddressDTO address;
	private ContactDTO contact;
	private String memberType;
	private String programCode;
	private String partner;
	private String favoriteDestinations;
	private String nationality;
	private String mealPreference;
	private String seatPreference;
	private String lifeStylePreference;
	private String communicationLanguage;
	private String correspondencePreference;
	private String currentTier;
	/**
	 * Two accessors, getCcFlag and isCcFlag, both return this one field, so callers written
	 * against either name see the same value after setCcFlag.
	 */
	private boolean ccFlag;
	/**
	 * The tokens and the expiry strings that follow are opaque text. No comparison against a clock
	 * happens in this class, so any expiry decision belongs to whoever reads expiryTime or
	 * refreshExpiryTime.
	 */
	private String accessToken;
	private String refreshToken;
	private String expiryTime;
	private String refreshExpiryTime;
	private String lastUpdated;
	private String userId;
	private OTPResponseDTO otpResponseDTO;
	/**
	 * This field is a String rather than a boolean, so its accessor is getIsDependent and callers
	 * must compare its text themselves. It may be null if the setter was never called.
	 */
	private String isDependent;
	private String partnerId;
	private OtpReq otp;
	private String phoneNumber;
	private String phoneIntCode;
	/**
	 * The email and mobile verification states are strings rather than booleans, so a null, an
	 * empty string and any other text are all possible and are passed through unchanged.
	 */
	private String emailVerified;
	private String mobileVerified;
	/**
	 * Outcome codes are stored by callers and are not tied to processStatus or to any boolean
	 * here. Setting one code does not clear the other, so a stale errorCode survives a later
	 * setStatusCode.
	 */
	private String statusCode;
	private String errorCode;
	/**
	 * phoneNumDupFlag and isDupPhoneNum are independent booleans with separate accessors. Setting
	 * one leaves the other as it was, so code that checks for duplicates must know which flag its
	 * producer fills.
	 */
	private boolean phoneNumDupFlag;
	private boolean isDupPhoneNum;
	/**
	 * Sequence numbers are kept as strings, so no numeric range or overflow applies, and ordering
	 * or arithmetic on them must be done by the caller after parsing.
	 */
	private String phoneSeqNum;
	private String altPhoneSeqNum;
	private String seatSeqNum;
	private String addressSeqNum;
	private String emailSeqNum;
	private String startDate;
	private String processStatus;
	private StatementDTO statements;
	private boolean euCitizen;
	private boolean enableADTConsent;
	private boolean agreeStatus;
	private boolean loggedIn;
	private String ticketNumber;
	private boolean partnerPromoSubscribeFlag;
	private String pnr;
	private boolean restPin;
	private boolean inactiveLogin;
	private String accountStatus;
	private String commPrefUpdatedOn;
	private boolean activationLink;
	private boolean cvProgramSub;
	private boolean partnerPromotionsSub;
	private boolean promotionsMarketingSub;
	private String site;
	private boolean cvProgramGuideSubscribeFlag;
	private boolean marketingPromoSubscribeFlag;
	private boolean whatsappSubscribeFlag;
	private boolean atoStatus;
	private boolean otpFlag;
	private PassportDetailsDTO passportDetails;
	/**
	 * This field is separate from the loyalty field below. It is written only by setIsloyalty and
	 * read only by isIsloyalty, so setIsLoyalty, despite its similar name, never changes it.
	 */
	private boolean isloyalty;
	/**
	 * Two getters, getSubscriptionStatus and isSubscriptionStatus, both return this field, and
	 * setSubscriptionStatus is its only writer.
	 */
	private boolean subscriptionStatus;
	/**
	 * Boolean fields whose names start with "is" (isMinorEnrolled, isMinorToAdult,
	 * isMigratedPassword, isDupPhoneNum) have accessors that drop the prefix on the setter, for
	 * example setMinorEnrolled. Following JavaBeans naming, the property is therefore seen without
	 * the leading "is".
	 */
	private boolean isMinorEnrolled;
	/**
	 * minorToADT and isMinorToAdult are distinct fields with distinct accessors, and neither
	 * setter updates the other.
	 */
	private boolean minorToADT;
	private boolean isMinorToAdult;
	private boolean sqmiPartner;
	private boolean isMigratedPassword;
	private AccountDetailsDTO accountDetails;
	private boolean referralRegistered;
	
	private String resetTempPswd;
	/**
	 * Two setters write this field: setLoyalty and setIsLoyalty. The last one called wins, and
	 * isLoyalty reads it back.
	 */
	private boolean loyalty;
	private String referralFFID;

	

	
	/**
	 * Getters come first in alphabetical order, then the boolean is-accessors, then the setters. A
	 * field's reader and writer are therefore far apart in the file and must be kept in step by
	 * hand when a field is renamed.
	 */
	public String getAccessToken() {
		return accessToken;
	}

	public AccountDetailsDTO getAccountDetails() {
		return accountDetails;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public AddressDTO getAddress() {
		return address;
	}

	public String getAddressSeqNum() {
		return addressSeqNum;
	}

	public String getAltPhoneSeqNum() {
		return altPhoneSeqNum;
	}

	/**
	 * This returns the same field as isCcFlag, so the two can never disagree.
	 */
	public boolean getCcFlag() {
		return ccFlag;
	}

	public String getCommPrefUpdatedOn() {
		return commPrefUpdatedOn;
	}

	public String getCommunicationLanguage() {
		return communicationLanguage;
	}

	public ContactDTO getContact() {
		return contact;
	}

	public String getCorrespondencePreference() {
		return correspondencePreference;
	}

	public String getCurrentTier() {
		return currentTier;
	}

	public Customer getCustomer() {
		return customer;
	}

	public String getEmailSeqNum() {
		return emailSeqNum;
	}

	public String getEmailVerified() {
		return emailVerified;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getExpiryTime() {
		return expiryTime;
	}

	public String getFavoriteDestinations() {
		return favoriteDestinations;
	}

	/**
	 * The text is returned exactly as stored, with no conversion to boolean.
	 */
	public String getIsDependent() {
		return isDependent;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getLifeStylePreference() {
		return lifeStylePreference;
	}

	public String getMealPreference() {
		return mealPreference;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getMobileVerified() {
		return mobileVerified;
	}

	public String getNationality() {
		return nationality;
	}

	public OtpReq getOtp() {
		return otp;
	}

	public OTPResponseDTO getOtpResponseDTO() {
		return otpResponseDTO;
	}

	public String getPartner() {
		return partner;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public PassportDetailsDTO getPassportDetails() {
		return passportDetails;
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

	public String getPnr() {
		return pnr;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public ProfileDTO getProfile() {
		return profile;
	}

	public String getProgramCode() {
		return programCode;
	}

	public String getQcId() {
		return qcId;
	}

	public String getReferralFFID() {
		return referralFFID;
	}

	public String getRefreshExpiryTime() {
		return refreshExpiryTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getResetTempPswd() {
		return resetTempPswd;
	}

	public String getSeatPreference() {
		return seatPreference;
	}

	public String getSeatSeqNum() {
		return seatSeqNum;
	}

	public String getSite() {
		return site;
	}

	public String getStartDate() {
		return startDate;
	}

	public StatementDTO getStatements() {
		return statements;
	}

	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * This reads the same field as isSubscriptionStatus.
	 */
	public boolean getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isActivationLink() {
		return activationLink;
	}

	public boolean isAgreeStatus() {
		return agreeStatus;
	}

	// The argument is ignored; the stored agree status is returned.
	public boolean isAgreeStatus(boolean flag) {
		return agreeStatus;
	}

	public boolean isAtoStatus() {
		return atoStatus;
	}

	public boolean isCcFlag() {
		return ccFlag;
	}

	public boolean isCvProgramGuideSubscribeFlag() {
		return cvProgramGuideSubscribeFlag;
	}

	public boolean isCvProgramSub() {
		return cvProgramSub;
	}

	/**
	 * The accessor name matches the field name isDupPhoneNum, and the setter for it is
	 * setDupPhoneNum.
	 */
	public boolean isDupPhoneNum() {
		return isDupPhoneNum;
	}

	public boolean isEnableADTConsent() {
		return enableADTConsent;
	}

	public boolean isEuCitizen() {
		return euCitizen;
	}

	public boolean isInactiveLogin() {
		return inactiveLogin;
	}

	/**
	 * This reads the isloyalty field, which is set only through setIsloyalty, not through
	 * setIsLoyalty or setLoyalty.
	 */
	public boolean isIsloyalty() {
		return isloyalty;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * This reads the loyalty field, whose value comes from whichever of setLoyalty or setIsLoyalty
	 * ran last.
	 */
	public boolean isLoyalty() {
		return loyalty;
	}

	public boolean isMarketingPromoSubscribeFlag() {
		return marketingPromoSubscribeFlag;
	}

	public boolean isMigratedPassword() {
		return isMigratedPassword;
	}

	public boolean isMinorEnrolled() {
		return isMinorEnrolled;
	}

	public boolean isMinorToADT() {
		return minorToADT;
	}

	public boolean isMinorToAdult() {
		return isMinorToAdult;
	}

	public boolean isOtpFlag() {
		return otpFlag;
	}

	public boolean isPartnerPromoSubscribeFlag() {
		return partnerPromoSubscribeFlag;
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

	public boolean isRestPin() {
		return restPin;
	}

	public boolean isSqmiPartner() {
		return sqmiPartner;
	}

	/**
	 * This returns the same field as getSubscriptionStatus.
	 */
	public boolean isSubscriptionStatus() {
		return subscriptionStatus;
	}

	public boolean isWhatsappSubscribeFlag() {
		return whatsappSubscribeFlag;
	}

	/**
	 * Setters assign the argument directly, with no null check or trimming. Passing null for a
	 * String or object field clears it, and a later getter returns null.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccountDetails(AccountDetailsDTO accountDetails) {
		this.accountDetails = accountDetails;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setActivationLink(boolean activationLink) {
		this.activationLink = activationLink;
	}

	public void setAddress(AddressDTO address) {
		this.address = address;
	}

	public void setAddressSeqNum(String addressSeqNum) {
		this.addressSeqNum = addressSeqNum;
	}

	public void setAgreeStatus(boolean agreeStatus) {
		this.agreeStatus = agreeStatus;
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

	public void setCommPrefUpdatedOn(String commPrefUpdatedOn) {
		this.commPrefUpdatedOn = commPrefUpdatedOn;
	}

	public void setCommunicationLanguage(String communicationLanguage) {
		this.communicationLanguage = communicationLanguage;
	}

	public void setContact(ContactDTO contact) {
		this.contact = contact;
	}

	public void setCorrespondencePreference(String correspondencePreference) {
		this.correspondencePreference = correspondencePreference;
	}

	public void setCurrentTier(String currentTier) {
		this.currentTier = currentTier;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setCvProgramGuideSubscribeFlag(boolean cvProgramGuideSubscribeFlag) {
		this.cvProgramGuideSubscribeFlag = cvProgramGuideSubscribeFlag;
	}

	public void setCvProgramSub(boolean cvProgramSub) {
		this.cvProgramSub = cvProgramSub;
	}

	/**
	 * This writes isDupPhoneNum only; phoneNumDupFlag keeps its own value.
	 */
	public void setDupPhoneNum(boolean isDupPhoneNum) {
		this.isDupPhoneNum = isDupPhoneNum;
	}

	public void setEmailSeqNum(String emailSeqNum) {
		this.emailSeqNum = emailSeqNum;
	}

	public void setEmailVerified(String emailVerified) {
		this.emailVerified = emailVerified;
	}

	public void setEnableADTConsent(boolean enableADTConsent) {
		this.enableADTConsent = enableADTConsent;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setEuCitizen(boolean euCitizen) {
		this.euCitizen = euCitizen;
	}

	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}

	public void setFavoriteDestinations(String favoriteDestinations) {
		this.favoriteDestinations = favoriteDestinations;
	}

	public void setInactiveLogin(boolean inactiveLogin) {
		this.inactiveLogin = inactiveLogin;
	}

	public void setIsDependent(String isDependent) {
		this.isDependent = isDependent;
	}

	/**
	 * This writes the loyalty field, not isloyalty. For example, after setIsloyalty(true) and then
	 * setIsLoyalty(false), isIsloyalty returns true and isLoyalty returns false.
	 */
	public void setIsLoyalty(boolean loyalty) {
		this.loyalty = loyalty;
	}

	/**
	 * This is the only writer of the isloyalty field.
	 */
	public void setIsloyalty(boolean isloyalty) {
		this.isloyalty = isloyalty;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLifeStylePreference(String lifeStylePreference) {
		this.lifeStylePreference = lifeStylePreference;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * This has the same effect as setIsLoyalty, since both assign loyalty.
	 */
	public void setLoyalty(boolean loyalty) {
		this.loyalty = loyalty;
	}

	public void setMarketingPromoSubscribeFlag(boolean marketingPromoSubscribeFlag) {
		this.marketingPromoSubscribeFlag = marketingPromoSubscribeFlag;
	}

	public void setMealPreference(String mealPreference) {
		this.mealPreference = mealPreference;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	/**
	 * This writes the isMigratedPassword field, which isMigratedPassword reads back.
	 */
	public void setMigratedPassword(boolean isMigratedPassword) {
		this.isMigratedPassword = isMigratedPassword;
	}

	public void setMinorEnrolled(boolean isMinorEnrolled) {
		this.isMinorEnrolled = isMinorEnrolled;
	}

	/**
	 * This updates minorToADT only; isMinorToAdult is unaffected.
	 */
	public void setMinorToADT(boolean minorToADT) {
		this.minorToADT = minorToADT;
	}

	/**
	 * This updates isMinorToAdult only; minorToADT is unaffected.
	 */
	public void setMinorToAdult(boolean isMinorToAdult) {
		this.isMinorToAdult = isMinorToAdult;
	}

	public void setMobileVerified(String mobileVerified) {
		this.mobileVerified = mobileVerified;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setOtp(OtpReq otp) {
		this.otp = otp;
	}

	public void setOtpFlag(boolean otpFlag) {
		this.otpFlag = otpFlag;
	}

	public void setOtpResponseDTO(OTPResponseDTO otpResponseDTO) {
		this.otpResponseDTO = otpResponseDTO;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPartnerPromoSubscribeFlag(boolean partnerPromoSubscribeFlag) {
		this.partnerPromoSubscribeFlag = partnerPromoSubscribeFlag;
	}

	public void setPartnerPromotionsSub(boolean partnerPromotionsSub) {
		this.partnerPromotionsSub = partnerPromotionsSub;
	}

	public void setPassportDetails(PassportDetailsDTO passportDetails) {
		this.passportDetails = passportDetails;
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

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public void setProfile(ProfileDTO profile) {
		this.profile = profile;
	}

	public void setProgramCode(String programCode) {
		this.programCode = programCode;
	}

	public void setPromotionsMarketingSub(boolean promotionsMarketingSub) {
		this.promotionsMarketingSub = promotionsMarketingSub;
	}

	public void setQcId(String qcId) {
		this.qcId = qcId;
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

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setResetTempPswd(String resetTempPswd) {
		this.resetTempPswd = resetTempPswd;
	}

	public void setRestPin(boolean restPin) {
		this.restPin = restPin;
	}

	public void setSeatPreference(String seatPreference) {
		this.seatPreference = seatPreference;
	}

	public void setSeatSeqNum(String seatSeqNum) {
		this.seatSeqNum = seatSeqNum;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSqmiPartner(boolean sqmiPartner) {
		this.sqmiPartner = sqmiPartner;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStatements(StatementDTO statements) {
		this.statements = statements;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setSubscriptionStatus(boolean subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The last setter in the alphabetical run. This flag is independent of the other subscribe
	 * flags, and no setter here changes more than one of them.
	 */
	public void setWhatsappSubscribeFlag(boolean whatsappSubscribeFlag) {
		this.whatsappSubscribeFlag = whatsappSubscribeFlag;
	}
	
	

}
