/*
 * Fare breakdown for one passenger type in the response: base fare, total tax, convenience fee,
 * passenger count, a TaxList of individual taxes, and the overall amount both as a number and as a
 * string. Nothing here computes or checks one amount against the others, and each value stays as
 * received.
 */
package com.valvovia.tsal.dto.mbe.screen2FlightSelection.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListPaxFare implements Serializable {


    /**
     * Boxed Integer amounts may be null when absent, and as whole numbers they hold no fractional
     * part.
     */
    @Expose
    private Integer baseFare;
    @Expose
    private Integer noOfPax;
    @Expose
    private String paxType;
    /**
     * Null until it is set or filled by Gson, so callers that read individual taxes must check it
     * first.
     */
    @Expose
    private TaxList taxList;
    @Expose
    private Integer totalAmount;
    /**
     * Set independently of totalAmount, and nothing here keeps the two in step.
     */
    @Expose
    private String totalAmt;
    @Expose
    private Integer totalConvenienceFee;
    @Expose
    private Integer totalTax;

    public Integer getBaseFare() {
        return baseFare;
    }

    public Integer getNoOfPax() {
        return noOfPax;
    }

    public String getPaxType() {
        return paxType;
    }

    public TaxList getTaxList() {
        return taxList;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public Integer getTotalConvenienceFee() {
        return totalConvenienceFee;
    }

    public Integer getTotalTax() {
        return totalTax;
    }

    public void setBaseFare(Integer baseFare) {
        this.baseFare = baseFare;
    }

    public void setNoOfPax(Integer noOfPax) {
        this.noOfPax = noOfPax;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public void setTaxList(TaxList taxList) {
        this.taxList = taxList;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTotalConvenienceFee(Integer totalConvenienceFee) {
        this.totalConvenienceFee = totalConvenienceFee;
    }

    public void setTotalTax(Integer totalTax) {
        this.totalTax = totalTax;
    }

}
