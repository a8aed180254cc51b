/*
 * Bean of ten String fields and one int, noOfPax, each with a plain getter and setter. It has no
 * toString, so printing it shows only the class name and hash code. It does not implement
 * Serializable and holds no nested objects, so every value is a flat string or number.
 */
package com.valvovia.tsal.dto.mbe.promoCode;

public class PromoCodeReqDTO
{

    /**
     * Every String field starts as null, so readers should expect null wherever a value was never
     * supplied.
     */
    private String promoCode;
    private String origin;
    private String destination;
    private String tripType;
    private String channel;
    /**
     * Dates are kept as plain strings, and this class enforces no format on them.
     */
    private String onwardDate;
    private String returnDate;
    private String cabinClass;
    private String tier;
    private String ffId;
    /**
     * Primitive int, so it reads 0 when never set, and a zero here cannot be told apart from a
     * missing value.
     */
    private int    noOfPax;
    
    public String getCabinClass() {
        return cabinClass;
    }
    public String getChannel() {
        return channel;
    }
    public String getDestination() {
        return destination;
    }
    public String getFfId() {
        return ffId;
    }
    public int getNoOfPax() {
        return noOfPax;
    }
    public String getOnwardDate() {
        return onwardDate;
    }
    public String getOrigin() {
        return origin;
    }
    public String getPromoCode() {
        return promoCode;
    }
    public String getReturnDate() {
        return returnDate;
    }
    public String getTier() {
        return tier;
    }
    public String getTripType() {
        return tripType;
    }
    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public void setDestination(String destination) {
        this.destination = destination;
    }
    public void setFfId(String ffId) {
        this.ffId = ffId;
    }
    public void setNoOfPax(int noOfPax) {
        this.noOfPax = noOfPax;
    }
    public void setOnwardDate(String onwardDate) {
        this.onwardDate = onwardDate;
    }
    public void setOrigin(String origin) {
        this.origin = origin;
    }
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
    public void setTier(String tier) {
        this.tier = tier;
    }
    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

}
