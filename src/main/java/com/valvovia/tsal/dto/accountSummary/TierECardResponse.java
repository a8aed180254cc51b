/*
 * Holds four text values (card expiry date, card type, status and total points) with plain getters
 * and setters and no checks.
 */
package com.valvovia.tsal.dto.accountSummary;

public class TierECardResponse {
    /**
     * cardExpireDate, cardType and totalPoints share names with fields of AccountDetails, but
     * nothing here copies values between the two classes.
     */
    private String cardExpireDate;
    private String cardType;
    private String status;
    private String totalPoints;

    public String getCardExpireDate() {
        return this.cardExpireDate;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTotalPoints() {
        return this.totalPoints;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }
}
