/*
 * Gathers one account summary result: a nested AccountDetails, a nested NextTierDetails, a list of
 * RedemptionActivityList entries and a set of flat status and flag strings beside them. Each
 * member is a stored reference with a matching getter and setter. Nothing here links the members,
 * so the status strings and the nested objects are set and read independently of each other.
 */
package com.valvovia.tsal.dto.accountSummary;

import java.util.List;

/**
 * Unlike AccountDetails, this class has no toString override, so printing it shows the class name
 * and hash code rather than its fields.
 */
public class AccountSummaryCustomer {
    /**
     * The nested objects start as null and stay null until set, so a call such as
     * getAccountDetails().getTotalPoints() must check the parent first.
     */
    private AccountDetails accountDetails;
    private String activationLink;
    private String atoStatus;
    /**
     * emailVerified, mobileVerified and otpFlag are Strings rather than booleans, so any check
     * compares text, and null means the value was never set.
     */
    private String emailVerified;
    /**
     * errorCode, processStatus and statusCode are independent strings; no code here sets one from
     * another or checks that they agree.
     */
    private String errorCode;
    private String expiryTime;
    private String loyalty;
    private String mobileVerified;
    private String nc;
    private NextTierDetails nextTierDetails;
    private String otpFlag;
    private String processStatus;
    /**
     * The list is stored and returned by reference, so getRedemptionActivityList hands back the
     * very list given to the setter, and adding to it changes this object. It is null until set.
     */
    private List<RedemptionActivityList> redemptionActivityList;
    private String restPin;
    private String sqmiPartner;
    private String statusCode;
    private String subscriptionStatus;

    public AccountDetails getAccountDetails() {
        return this.accountDetails;
    }

    public String getActivationLink() {
        return this.activationLink;
    }

    public String getAtoStatus() {
        return this.atoStatus;
    }

    public String getEmailVerified() {
        return this.emailVerified;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getExpiryTime() {
        return this.expiryTime;
    }

    public String getLoyalty() {
        return this.loyalty;
    }

    public String getMobileVerified() {
        return this.mobileVerified;
    }

    public String getNc() {
        return this.nc;
    }

    public NextTierDetails getNextTierDetails() {
        return this.nextTierDetails;
    }

    public String getOtpFlag() {
        return this.otpFlag;
    }

    public String getProcessStatus() {
        return this.processStatus;
    }

    public List<RedemptionActivityList> getRedemptionActivityList() {
        return this.redemptionActivityList;
    }

    public String getRestPin() {
        return this.restPin;
    }

    public String getSqmiPartner() {
        return this.sqmiPartner;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getSubscriptionStatus() {
        return this.subscriptionStatus;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setActivationLink(String activationLink) {
        this.activationLink = activationLink;
    }

    public void setAtoStatus(String atoStatus) {
        this.atoStatus = atoStatus;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setLoyalty(String loyalty) {
        this.loyalty = loyalty;
    }

    public void setMobileVerified(String mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public void setNextTierDetails(NextTierDetails nextTierDetails) {
        this.nextTierDetails = nextTierDetails;
    }

    public void setOtpFlag(String otpFlag) {
        this.otpFlag = otpFlag;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public void setRedemptionActivityList(List<RedemptionActivityList> redemptionActivityList) {
        this.redemptionActivityList = redemptionActivityList;
    }

    public void setRestPin(String restPin) {
        this.restPin = restPin;
    }

    public void setSqmiPartner(String sqmiPartner) {
        this.sqmiPartner = sqmiPartner;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
