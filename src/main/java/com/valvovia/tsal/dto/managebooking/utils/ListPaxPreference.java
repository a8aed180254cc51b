/*
 * Records a meal code and a seat number for one traveller on one segment, keyed by segmentId and
 * travellerId. ListFlightSegment keeps a list of these.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import java.io.Serializable;

public class ListPaxPreference implements Serializable {
    private String mealCode;
    private String seatNo;
    /**
     * Both ids are boxed and stay null until set. Nothing here checks them against the enclosing
     * segment or against a ListPax travellerId.
     */
    private Integer segmentId;
    private Integer travellerId;

    public String getMealCode() {
        return this.mealCode;
    }

    public String getSeatNo() {
        return this.seatNo;
    }

    public Integer getSegmentId() {
        return this.segmentId;
    }

    public Integer getTravellerId() {
        return this.travellerId;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setSegmentId(Integer segmentId) {
        this.segmentId = segmentId;
    }

    public void setTravellerId(Integer travellerId) {
        this.travellerId = travellerId;
    }
}
