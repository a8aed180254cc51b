package com.valvovia.tsal.dto;

import com.valvovia.tsal.dto.otp.request.OtpReq;
import com.valvovia.tsal.models.Profile;

import java.util.List;

public class Customer {
    /**
     * Primitive flags default to false when never set. They cannot tell "unset" from "false".
     */
    private boolean pwdMigrationFlag;
    private String expiryTime, nc, errorCode, message;
    /**
     * These flags are Strings and stay null when unset. Callers must compare text, because they
     * are not booleans.
     */
    private String restPin,loyalty,euCitizen, atoStatus, emailVerified, mobileVerified,
            otpFlag, activationLink, sqmiPartner, subscriptionStatus;
    private boolean loggedIn;
    /**
     * The dates and the expiry are plain Strings, with no parsing or format check done here.
     */
    private String endDate, startDate, statusCode, accessToken, channel, site, isLoyalty,
            processStatus, userId, qcId, isDependent, phoneIntCode, phoneNumber, emailId;
    /**
     * The getter returns this same list and makes no copy, so changes through it are seen by every
     * holder.
     */
    private List<String> ccPartnerCode;
    /**
     * This is the OtpReq type from the request package.
     */
    private OtpReq otp;
    private ContactDTO contact;
    private Profile profile;

    /**
     * dalnoZoDto is null until setDalnoZoDto is called.
     */
    private DalnoZoStatusDTO dalnoZoDto;

    public DalnoZoStatusDTO getDalnoZoDto() {
        return dalnoZoDto;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getActivationLink() {
        return activationLink;
    }

    public String getAtoStatus() {
        return atoStatus;
    }

    public List<String> getCcPartnerCode() {
        return ccPartnerCode;
    }

    public String getChannel() {
        return channel;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getEuCitizen() {
        return euCitizen;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    /**
     * With this accessor name, the bean property is isDependent, not dependent.
     */
    public String getIsDependent() {
        return isDependent;
    }

    /**
     * The bean property here is isLoyalty, separate from the loyalty property.
     */
    public String getIsLoyalty() {
        return isLoyalty;
    }

    public String getLoyalty() {
        return loyalty;
    }

    public String getMessage() {
        return message;
    }

    public String getMobileVerified() {
        return mobileVerified;
    }

    public String getNc() {
        return nc;
    }

    public OtpReq getOtp() {
        return otp;
    }

    public String getOtpFlag() {
        return otpFlag;
    }

    public String getPhoneIntCode() {
        return phoneIntCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getQcId() {
        return qcId;
    }

    public String getRestPin() {
        return restPin;
    }

    public String getSite() {
        return site;
    }

    public String getSqmiPartner() {
        return sqmiPartner;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getUserId() {
        return userId;
    }
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isPwdMigrationFlag() {
        return pwdMigrationFlag;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setActivationLink(String activationLink) {
        this.activationLink = activationLink;
    }

    public void setAtoStatus(String atoStatus) {
        this.atoStatus = atoStatus;
    }

    public void setCcPartnerCode(List<String> ccPartnerCode) {
        this.ccPartnerCode = ccPartnerCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setEuCitizen(String euCitizen) {
        this.euCitizen = euCitizen;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setIsDependent(String isDependent) {
        this.isDependent = isDependent;
    }

    public void setIsLoyalty(String isLoyalty) {
        this.isLoyalty = isLoyalty;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLoyalty(String loyalty) {
        this.loyalty = loyalty;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobileVerified(String mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public void setOtp(OtpReq otp) {
        this.otp = otp;
    }

    public void setOtpFlag(String otpFlag) {
        this.otpFlag = otpFlag;
    }

    public void setPhoneIntCode(String phoneIntCode) {
        this.phoneIntCode = phoneIntCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setPwdMigrationFlag(boolean pwdMigrationFlag) {
        this.pwdMigrationFlag = pwdMigrationFlag;
    }

    public void setQcId(String qcId) {
        this.qcId = qcId;
    }

    public void setRestPin(String restPin) {
        this.restPin = restPin;
    }

    public void setDalnoZoDto(DalnoZoStatusDTO dalnoZoDto) {
        this.dalnoZoDto = dalnoZoDto;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSqmiPartner(String sqmiPartner) {
        this.sqmiPartner = sqmiPartner;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
