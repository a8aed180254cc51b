/*
 * Pairs a meal code and a seat number with the segment id they apply to.
 */
package com.valvovia.tsal.dto.managebooking.updatePNR.request;

public class SeatAndMealPrefList {
    private String mealCode;

    /**
     * The field name is capitalised, but getSeatNo and setSeatNo make the bean property seatNo,
     * and segmentId, an Integer, may be null.
     */
    private String SeatNo;

    private Integer segmentId;

    public String getMealCode() {
        return mealCode;
    }

    public String getSeatNo() {
        return SeatNo;
    }

    public Integer getSegmentId() {
        return segmentId;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setSeatNo(String seatNo) {
        this.SeatNo = seatNo;
    }

    public void setSegmentId(Integer segmentId) {
        this.segmentId = segmentId;
    }
}
