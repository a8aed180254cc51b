/*
 * Holds four text values about the next tier, with plain accessors and a toString for logs.
 */
package com.valvovia.tsal.dto.accountSummary;

public class NextTierDetails {
    private String nextCard;
    private String points;
    private String requiredFlightCount;
    private String status;

    public String getNextCard() {
        return this.nextCard;
    }

    public String getPoints() {
        return this.points;
    }

    public String getRequiredFlightCount() {
        return this.requiredFlightCount;
    }

    public String getStatus() {
        return this.status;
    }

    public void setNextCard(String nextCard) {
        this.nextCard = nextCard;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setRequiredFlightCount(String requiredFlightCount) {
        this.requiredFlightCount = requiredFlightCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Fields print in the order requiredFlightCount, nextCard, status, points, each in single
        // quotes. With only points set to "300", the result is
        // NextTierDetails{requiredFlightCount='null', nextCard='null', status='null',
        // points='300'}.
        return "NextTierDetails{requiredFlightCount='" + this.requiredFlightCount + '\'' + ", nextCard='" + this.nextCard + '\'' + ", status='" + this.status + '\'' + ", points='" + this.points + '\'' + '}';
    }
}
