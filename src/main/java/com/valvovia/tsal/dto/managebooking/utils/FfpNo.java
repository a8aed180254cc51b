/*
 * Carries an ffNo string, an ffCompany string and an optional numeric companyAccountId, which
 * ListPax holds for a passenger.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import java.io.Serializable;

public class FfpNo implements Serializable {
    /**
     * A boxed Integer, so an absent account id stays null, while the two strings default to empty.
     */
    private Integer companyAccountId;
    private String ffNo = "";
    private String ffCompany = "";

    public Integer getCompanyAccountId() {
        return this.companyAccountId;
    }

    public String getFfCompany() {
        return this.ffCompany;
    }

    public String getFfNo() {
        return this.ffNo;
    }

    public void setCompanyAccountId(Integer companyAccountId) {
        this.companyAccountId = companyAccountId;
    }

    public void setFfCompany(String ffCompany) {
        this.ffCompany = ffCompany;
    }

    public void setFfNo(String ffNo) {
        this.ffNo = ffNo;
    }
}
