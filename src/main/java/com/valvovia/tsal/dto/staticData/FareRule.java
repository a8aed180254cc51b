/*
 * Serializable record of one fare's rule texts: stay limit, fare family name and code, meals, two
 * terms fields, baggage, infant fares and three fee fields, all held as strings. Every field
 * carries @Expose, so a Gson instance that honours only exposed fields still reads and writes each
 * of them. The class only stores and returns values, with no parsing or checks, so an empty or
 * null string passes through unchanged.
 */
package com.valvovia.tsal.dto.staticData;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so Java serialization computes one from the class
 * shape and adding or renaming a field changes it.
 */
public class FareRule implements Serializable {

    @Expose
    private String maxStay;
    @Expose
    private String fareFamily;
    @Expose
    private String fareFamilyCode;
    @Expose
    private String meals;
    @Expose
    private String tnc1;
    @Expose
    private String tnc2;
    @Expose
    private String handBaggage;
    @Expose
    private String baggageAllowance;
    @Expose
    private String infantFares;
    @Expose
    private String noShowFee;
    /**
     * The capital first letter matters for JSON: under Gson's default field naming this maps to
     * the key "CancellationFee", unlike the lower-camel-case keys of its neighbours.
     */
    @Expose
    private String CancellationFee;
    @Expose
    private String changeFee;

    public String getBaggageAllowance() {
        return baggageAllowance;
    }

    public String getCancellationFee() {
        return CancellationFee;
    }

    public String getChangeFee() {
        return changeFee;
    }

    public String getFareFamily() {
        return fareFamily;
    }

    public String getFareFamilyCode() {
        return fareFamilyCode;
    }

    public String getHandBaggage() {
        return handBaggage;
    }

    public String getInfantFares() {
        return infantFares;
    }

    public String getMaxStay() {
        return maxStay;
    }

    public String getMeals() {
        return meals;
    }

    public String getNoShowFee() {
        return noShowFee;
    }

    public String getTnc1() {
        return tnc1;
    }

    public String getTnc2() {
        return tnc2;
    }

    public void setBaggageAllowance(String baggageAllowance) {
        this.baggageAllowance = baggageAllowance;
    }

    /**
     * Assigns without this. because the lower-case parameter and the upper-case field have
     * different names and do not clash.
     */
    public void setCancellationFee(String cancellationFee) {
        CancellationFee = cancellationFee;
    }

    public void setChangeFee(String changeFee) {
        this.changeFee = changeFee;
    }

    public void setFareFamily(String fareFamily) {
        this.fareFamily = fareFamily;
    }

    public void setFareFamilyCode(String fareFamilyCode) {
        this.fareFamilyCode = fareFamilyCode;
    }

    public void setHandBaggage(String handBaggage) {
        this.handBaggage = handBaggage;
    }

    public void setInfantFares(String infantFares) {
        this.infantFares = infantFares;
    }

    public void setMaxStay(String maxStay) {
        this.maxStay = maxStay;
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    public void setNoShowFee(String noShowFee) {
        this.noShowFee = noShowFee;
    }

    public void setTnc1(String tnc1) {
        this.tnc1 = tnc1;
    }

    public void setTnc2(String tnc2) {
        this.tnc2 = tnc2;
    }

}
