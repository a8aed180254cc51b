/*
 * Describes one fare family offered on a flight: code, name, recommendation id, total and
 * strike-out fares, plus its fare classes. There is no no-argument constructor; the four-argument
 * one sets the id, the name and both fares.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ListFareFamily implements Serializable{

    @Expose
    private String fareFamilyCode;
    @Expose
    private String fareFamily;
    @Expose
    private Integer recommendationId;
    @Expose
    private Double totalFare;
    @Expose
    private Double strikeOutFare;
    public ArrayList<FareClass> fareClass;

    public String getFareFamily() {
        return fareFamily;
    }

    public String getFareFamilyCode() {
        return fareFamilyCode;
    }

    public Integer getRecommendationId() {
        return recommendationId;
    }

    public Double getStrikeOutFare() {
        return strikeOutFare;
    }

    public Double getTotalFare() {
        return totalFare;
    }

    public void setStrikeOutFare(Double strikeOutFare) {
        this.strikeOutFare = strikeOutFare;
    }

    public void setTotalFare(Double totalFare) {
        this.totalFare = totalFare;
    }

    public void setFareFamily(String fareFamily) {
        this.fareFamily = fareFamily;
    }

    public void setFareFamilyCode(String fareFamilyCode) {
        this.fareFamilyCode = fareFamilyCode;
    }

    public void setRecommendationId(Integer recommendationId) {
        this.recommendationId = recommendationId;
    }

    /**
     * fareFamilyCode is not a parameter and stays null until setFareFamilyCode is called. Any
     * argument may be null, because all four parameters are boxed or reference types.
     */
    public ListFareFamily(Integer recommendationId, String fareFamily, Double totalFare, Double strikeOutFare){
        this.recommendationId =recommendationId;
        this.fareFamily = fareFamily;
        this.totalFare = totalFare;
        this.strikeOutFare = strikeOutFare;
    }

}
