package com.valvovia.tsal.dto;

public class CheckBalanceDTO {

    /**
     * statusCode is a String, so status checks compare text and not numbers.
     */
    private String statusCode, userId, channel;
    /**
     * This stays null until set, so callers reading mileage must check it first.
     */
    private AccountDetailsDTO accountDetails;

    public AccountDetailsDTO getAccountDetails() {
        return accountDetails;
    }

    public String getChannel() {
        return channel;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountDetails(AccountDetailsDTO accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
