/*
 * Serializable result bean with three strings and a list of messages.
 */
package com.valvovia.tsal.dto.mbe.promoCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromoCodeResDTO implements Serializable {

    private String           corporateNumber;
    private String           statusCode;
    private String           promotionName;
    /**
     * Starts as an empty ArrayList, so getMessageList is non-null and callers can add to it
     * directly. setMessageList replaces the list, and passing null brings back the null case.
     */
    private List<String>     messageList = new ArrayList<String>();

    public String getCorporateNumber() {
        return corporateNumber;
    }

    /**
     * Returns the live list rather than a copy, so additions made through it change this object.
     */
    public List<String> getMessageList() {
        return messageList;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setCorporateNumber(String corporateNumber) {
        this.corporateNumber = corporateNumber;
    }

    public void setMessageList(List<String> messageList) {
        this.messageList = messageList;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
