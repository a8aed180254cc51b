/*
 * Holds eleven account values (point and mile totals, several dates, a card type and an overdraw
 * balance) as plain text, with getters, setters and a toString for logging. No accessor
 * transforms, validates or copies a value, so whatever is stored, null included, is returned as
 * is.
 */
package com.valvovia.tsal.dto.accountSummary;

public class AccountDetails {
    /**
     * cardExpireDate and expireDateOnCard are separate fields that no setter keeps in step, so
     * each must be set on its own.
     */
    private String cardExpireDate;
    private String cardType;
    private String expireDateOnCard;
    private String lastYearDate;
    private String overDrawBalance;
    private String pointsSinceEnrollment;
    private String tierPointsForLastYear;
    private String todayDate;
    /**
     * Counts such as totalMiles, totalPoints and totalRedeemedPoints are Strings, so arithmetic
     * needs parsing first, and a null or empty value would make Integer.parseInt throw.
     */
    private String totalMiles;
    private String totalPoints;
    private String totalRedeemedPoints;

    public String getCardExpireDate() {
        return this.cardExpireDate;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getExpireDateOnCard() {
        return this.expireDateOnCard;
    }

    public String getLastYearDate() {
        return this.lastYearDate;
    }

    public String getOverDrawBalance() {
        return this.overDrawBalance;
    }

    public String getPointsSinceEnrollment() {
        return this.pointsSinceEnrollment;
    }

    public String getTierPointsForLastYear() {
        return this.tierPointsForLastYear;
    }

    public String getTodayDate() {
        return this.todayDate;
    }

    public String getTotalMiles() {
        return this.totalMiles;
    }

    public String getTotalPoints() {
        return this.totalPoints;
    }

    public String getTotalRedeemedPoints() {
        return this.totalRedeemedPoints;
    }

    /**
     * Each setter overwrites the field without checks; passing null clears the value, which
     * toString then shows as 'null'.
     */
    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setExpireDateOnCard(String expireDateOnCard) {
        this.expireDateOnCard = expireDateOnCard;
    }

    public void setLastYearDate(String lastYearDate) {
        this.lastYearDate = lastYearDate;
    }

    public void setOverDrawBalance(String overDrawBalance) {
        this.overDrawBalance = overDrawBalance;
    }

    public void setPointsSinceEnrollment(String pointsSinceEnrollment) {
        this.pointsSinceEnrollment = pointsSinceEnrollment;
    }

    public void setTierPointsForLastYear(String tierPointsForLastYear) {
        this.tierPointsForLastYear = tierPointsForLastYear;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setTotalRedeemedPoints(String totalRedeemedPoints) {
        this.totalRedeemedPoints = totalRedeemedPoints;
    }

    @Override
    public String toString() {
        // Fields print in a fixed order that differs from the declaration order, each wrapped in
        // single quotes, and a null field prints as the text null. With only totalMiles set to
        // "500", the output begins AccountDetails{pointsSinceEnrollment='null',
        // totalRedeemedPoints='null', lastYearDate='null', totalMiles='500', ...
        return "AccountDetails{pointsSinceEnrollment='" + this.pointsSinceEnrollment + '\'' + ", totalRedeemedPoints='" + this.totalRedeemedPoints + '\'' + ", lastYearDate='" + this.lastYearDate + '\'' + ", totalMiles='" + this.totalMiles + '\'' + ", overDrawBalance='" + this.overDrawBalance + '\'' + ", tierPointsForLastYear='" + this.tierPointsForLastYear + '\'' + ", expireDateOnCard='" + this.expireDateOnCard + '\'' + ", todayDate='" + this.todayDate + '\'' + ", cardType='" + this.cardType + '\'' + ", totalPoints='" + this.totalPoints + '\'' + ", cardExpireDate='" + this.cardExpireDate + '\'' + '}';
    }
}
