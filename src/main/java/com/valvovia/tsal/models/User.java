/*
 * Holds one signed-in member's account, contact, loyalty, subscription and session data as a plain
 * mutable object whose fields are read and written through getters and setters. Only two methods
 * compute anything. getName joins the first and last names into a display string. isValid decides
 * whether the session is still usable by combining the access token with the time elapsed since
 * loginTime. Callers must therefore store both the token and a login timestamp taken from the same
 * clock that isValid reads.
 */
package com.valvovia.tsal.models;

import android.os.SystemClock;

import com.valvovia.tsal.dto.AddressDTO;
import com.valvovia.tsal.dto.ContactDTO;
import com.valvovia.tsal.dto.OTPResponseDTO;
import com.valvovia.tsal.dto.ProfileDTO;
import com.valvovia.tsal.dto.staticData.PassportDetailsDTO;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every String and
 * DTO reference null, every boolean false and loginTime 0 until the setters fill it.
 */
public class User {

    // Session lifetime after login, in milliseconds (20 minutes).
    private static final long TIME_OUT = 1_200_000L;
    /**
     * String fields keep whatever text the setters receive; nothing here trims, validates or
     * parses them.
     */
    private String pinNo;
    private String appId;
    private String ffpNumber;
    private String title;
    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    private String maskedMobileNo;
    private String uniqueId;
    /**
     * Kept apart from phoneNumDupFlag further down; the two booleans have separate setters and
     * never change each other, so code must read the one its caller wrote.
     */
    private boolean isDupPhoneNum;
    /**
     * isValid() returns false whenever this is null, whatever the elapsed time, so clearing it is
     * enough to make the session read as invalid.
     */
    private String accessToken;
    private String refreshToken;
    /**
     * These expiry values are held as text and are not consulted by isValid(), which times the
     * session only from loginTime and TIME_OUT.
     */
    private String expiryTime;
    private String refreshExpiryTime;
    private String processStatus;
    /**
     * Separate from mobileNo: setPhoneNumber writes only this field and setMobileNo writes only
     * mobileNo, so one does not fill the other.
     */
    private String phoneNumber;
    private OTPResponseDTO otpResponse;
    private String phoneIntCode;
    private boolean isMigratedPassword;
    private boolean isValid;

    public String getPinNo() {
        return pinNo;
    }

    public void setPinNo(String pinNo) {
        this.pinNo = pinNo;
    }

    /**
     * Sequence-number fields are kept as strings exactly as supplied, with no numeric conversion.
     */
    private String phoneSeqNum;
    private String countryCode;
    private String altPhoneSeqNum;
    private String seatPreference;
    private String seatSeqNum;
    private String currentTier;
    /**
     * Counters such as totalMiles and totalPoints are stored as strings, so any arithmetic or
     * comparison needs a parse by the caller.
     */
    private String totalMiles;
    private String tierType;
    private String lastUpdated;
    private String addressSeqNum;
    private String emailSeqNum;
    private String nationality;
    private String startDate;
    private boolean isLoyalty;
    private String accountStatus;
    private String channel;
    /**
     * The DTO fields hold the references passed to their setters, so later changes made through
     * those objects are seen through this User as well.
     */
    private PassportDetailsDTO passportDetails;
    private String value;
    private boolean partnerPromotionsSub;
    private boolean whatsappSubscribeFlag;
    private String commPrefUpdatedOn;
    private boolean promotionsMarketingSub;
    private boolean sqmiPartner;
    private boolean subscriptionStatus;
    private ContactDTO contact;
    private boolean inactiveLogin;
    private boolean euCitizen;
    private String totalPoints;
    private boolean atoStatus;
    private AddressDTO address;
    private String cvID;
    private String nameOnCard;
    private String mobileNo;
    private String emailId;
    private String maskedEmailId;
    private String cardExpireDate;
    private String expiryDateOnCard;
    private boolean otpFlag;
    private String programCode;
    private boolean cvProgramSub;
    private boolean resetTempPswd;
    private boolean restPin;
    private boolean loggedIn;
    private ProfileDTO profile;
    private String referralFFID;
    private boolean referralRegistered;
    private boolean phoneNumDupFlag;
    private boolean ccFlag;
    private boolean status;
    private    boolean activationLink;
    /**
     * Read by isValid() against SystemClock.elapsedRealtime(), so it must be a value from that
     * same clock. When it is left at 0, the elapsed time equals the time since device boot, and
     * the check passes only during the first 20 minutes after boot.
     */
    private long loginTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFfpNumber() {
        return ffpNumber;
    }

    public void setFfpNumber(String ffpNumber) {
        this.ffpNumber = ffpNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaskedMobileNo() {
        return maskedMobileNo;
    }

    public void setMaskedMobileNo(String maskedMobileNo) {
        this.maskedMobileNo = maskedMobileNo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Boolean accessors use the is/set naming, so this pair maps to the field isDupPhoneNum even
     * though the setter is named setDupPhoneNum.
     */
    public boolean isDupPhoneNum() {
        return isDupPhoneNum;
    }

    public void setDupPhoneNum(boolean dupPhoneNum) {
        isDupPhoneNum = dupPhoneNum;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Replacing the token does not touch loginTime, so a fresh token still expires on the old
     * timer unless setLoginTime is also called.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getRefreshExpiryTime() {
        return refreshExpiryTime;
    }

    public void setRefreshExpiryTime(String refreshExpiryTime) {
        this.refreshExpiryTime = refreshExpiryTime;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The parameter is named mobileNo, but the value lands in phoneNumber and leaves the mobileNo
     * field unchanged.
     */
    public void setPhoneNumber(String mobileNo) {
        this.phoneNumber = mobileNo;
    }

    public OTPResponseDTO getOtpResponse() {
        return otpResponse;
    }

    public void setOtpResponse(OTPResponseDTO otpResponse) {
        this.otpResponse = otpResponse;
    }

    public String getPhoneIntCode() {
        return phoneIntCode;
    }

    public void setPhoneIntCode(String phoneIntCode) {
        this.phoneIntCode = phoneIntCode;
    }

    public boolean isMigratedPassword() {
        return isMigratedPassword;
    }

    public void setMigratedPassword(boolean migratedPassword) {
        isMigratedPassword = migratedPassword;
    }

    public String getPhoneSeqNum() {
        return phoneSeqNum;
    }

    public void setPhoneSeqNum(String phoneSeqNum) {
        this.phoneSeqNum = phoneSeqNum;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAltPhoneSeqNum() {
        return altPhoneSeqNum;
    }

    public void setAltPhoneSeqNum(String altPhoneSeqNum) {
        this.altPhoneSeqNum = altPhoneSeqNum;
    }

    public String getSeatPreference() {
        return seatPreference;
    }

    public void setSeatPreference(String seatPreference) {
        this.seatPreference = seatPreference;
    }

    public String getSeatSeqNum() {
        return seatSeqNum;
    }

    public void setSeatSeqNum(String seatSeqNum) {
        this.seatSeqNum = seatSeqNum;
    }

    public String getCurrentTier() {
        return currentTier;
    }

    public void setCurrentTier(String currentTier) {
        this.currentTier = currentTier;
    }

    public String getTotalMiles() {
        return totalMiles;
    }

    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    public String getTierType() {
        return tierType;
    }

    public void setTierType(String tierType) {
        this.tierType = tierType;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getAddressSeqNum() {
        return addressSeqNum;
    }

    public void setAddressSeqNum(String addressSeqNum) {
        this.addressSeqNum = addressSeqNum;
    }

    public String getEmailSeqNum() {
        return emailSeqNum;
    }

    public void setEmailSeqNum(String emailSeqNum) {
        this.emailSeqNum = emailSeqNum;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public boolean isLoyalty() {
        return isLoyalty;
    }

    public void setLoyalty(boolean loyalty) {
        isLoyalty = loyalty;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public PassportDetailsDTO getPassportDetails() {
        return passportDetails;
    }

    public void setPassportDetails(PassportDetailsDTO passportDetails) {
        this.passportDetails = passportDetails;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isPartnerPromotionsSub() {
        return partnerPromotionsSub;
    }

    public void setPartnerPromotionsSub(boolean partnerPromotionsSub) {
        this.partnerPromotionsSub = partnerPromotionsSub;
    }

    public boolean isWhatsappSubscribeFlag() {
        return whatsappSubscribeFlag;
    }

    public void setWhatsappSubscribeFlag(boolean whatsappSubscribeFlag) {
        this.whatsappSubscribeFlag = whatsappSubscribeFlag;
    }

    public String getCommPrefUpdatedOn() {
        return commPrefUpdatedOn;
    }

    public void setCommPrefUpdatedOn(String commPrefUpdatedOn) {
        this.commPrefUpdatedOn = commPrefUpdatedOn;
    }

    public boolean isPromotionsMarketingSub() {
        return promotionsMarketingSub;
    }

    public void setPromotionsMarketingSub(boolean promotionsMarketingSub) {
        this.promotionsMarketingSub = promotionsMarketingSub;
    }

    public boolean isSqmiPartner() {
        return sqmiPartner;
    }

    public void setSqmiPartner(boolean sqmiPartner) {
        this.sqmiPartner = sqmiPartner;
    }

    public boolean isSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(boolean subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public boolean isInactiveLogin() {
        return inactiveLogin;
    }

    public void setInactiveLogin(boolean inactiveLogin) {
        this.inactiveLogin = inactiveLogin;
    }

    public boolean isEuCitizen() {
        return euCitizen;
    }

    public void setEuCitizen(boolean euCitizen) {
        this.euCitizen = euCitizen;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public boolean isAtoStatus() {
        return atoStatus;
    }

    public void setAtoStatus(boolean atoStatus) {
        this.atoStatus = atoStatus;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public void setAddress(AddressDTO address) {
        this.address = address;
    }

    public String getCvID() {
        return cvID;
    }

    public void setCvID(String cvID) {
        this.cvID = cvID;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * Writes only mobileNo; getPhoneNumber keeps returning whatever setPhoneNumber last stored.
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMaskedEmailId() {
        return maskedEmailId;
    }

    public void setMaskedEmailId(String maskedEmailId) {
        this.maskedEmailId = maskedEmailId;
    }

    public String getCardExpireDate() {
        return cardExpireDate;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public String getExpiryDateOnCard() {
        return expiryDateOnCard;
    }

    public void setExpiryDateOnCard(String expiryDateOnCard) {
        this.expiryDateOnCard = expiryDateOnCard;
    }

    public boolean isOtpFlag() {
        return otpFlag;
    }

    public void setOtpFlag(boolean otpFlag) {
        this.otpFlag = otpFlag;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public boolean isCvProgramSub() {
        return cvProgramSub;
    }

    public void setCvProgramSub(boolean cvProgramSub) {
        this.cvProgramSub = cvProgramSub;
    }

    public boolean isResetTempPswd() {
        return resetTempPswd;
    }

    public void setResetTempPswd(boolean resetTempPswd) {
        this.resetTempPswd = resetTempPswd;
    }

    public boolean isRestPin() {
        return restPin;
    }

    public void setRestPin(boolean restPin) {
        this.restPin = restPin;
    }

    /**
     * Plain stored flag, set only through setLoggedIn; it is independent of isValid(), which looks
     * at the token and the clock instead.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public ProfileDTO getProfile() {
        return profile;
    }

    public void setProfile(ProfileDTO profile) {
        this.profile = profile;
    }

    public String getReferralFFID() {
        return referralFFID;
    }

    public void setReferralFFID(String referralFFID) {
        this.referralFFID = referralFFID;
    }

    public boolean isReferralRegistered() {
        return referralRegistered;
    }

    public void setReferralRegistered(boolean referralRegistered) {
        this.referralRegistered = referralRegistered;
    }

    public boolean isPhoneNumDupFlag() {
        return phoneNumDupFlag;
    }

    public void setPhoneNumDupFlag(boolean phoneNumDupFlag) {
        this.phoneNumDupFlag = phoneNumDupFlag;
    }

    public boolean isCcFlag() {
        return ccFlag;
    }

    public void setCcFlag(boolean ccFlag) {
        this.ccFlag = ccFlag;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getLoginTime() {
        return loginTime;
    }

    /**
     * Expects a SystemClock.elapsedRealtime() reading taken at login. A wall-clock value such as
     * System.currentTimeMillis() is far larger, which makes the difference in isValid() negative
     * and therefore always below TIME_OUT while a token is present.
     */
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isActivationLink() {
        return activationLink;
    }

    public void setActivationLink(boolean activationLink) {
        this.activationLink = activationLink;
    }

    /**
     * Builds the display name from firstName and lastName only, leaving out title and middleName.
     * It never returns null: with both names null or empty the result is "".
     */
    public String getName() {
        StringBuilder name = new StringBuilder();

        // The space is added together with the first name, so a user with only a first name, such
        // as "Ana", yields "Ana " with a trailing space. With both names present, "Ana" and "Lee"
        // give "Ana Lee".
        if (firstName != null && !firstName.isEmpty()) {
            name.append(firstName).append(" ");
        }

        // A missing first name produces no leading space: only "Lee" gives "Lee".
        if (lastName != null && !lastName.isEmpty()) {
            name.append(lastName);
        }

        return name.toString();
    }

    /**
     * The session counts as valid when an access token is set and less than TIME_OUT has passed
     * since loginTime. For example, loginTime 5,000,000 at now 5,900,000 gives 900,000 ms, which
     * is valid; at 6,200,000 it gives exactly 1,200,000, which is not valid, since the bound is
     * exclusive.
     */
    public boolean isValid() {
        // elapsedRealtime is monotonic and keeps counting through deep sleep. User changes to the
        // wall clock therefore cannot lengthen or shorten the session, and time spent asleep still
        // counts toward the timeout.
        long ms = SystemClock.elapsedRealtime() - loginTime;
        // The null test short-circuits, so with no token the elapsed-time comparison is not
        // evaluated. A token alone is not enough; both conditions must hold.
        return accessToken != null && ( ms < TIME_OUT);
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }
}
