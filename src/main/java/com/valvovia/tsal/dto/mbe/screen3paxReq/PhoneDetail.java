/*
 * One phone number of a contact: overseas code, number and type, each exposed to Gson.
 */
package com.valvovia.tsal.dto.mbe.screen3paxReq;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhoneDetail implements Serializable {

    /**
     * The field name is capitalised, so with Gson's default naming the JSON key is this name as
     * written. The setter can assign it without this. because its parameter name differs in case.
     */
    @Expose
    private String OverSeasCode;
    @Expose
    private String phoneNo ;
    @Expose
    private String type;

    public String getOverSeasCode() {
        return OverSeasCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getType() {
        return type;
    }

    public void setOverSeasCode(String overSeasCode) {
        OverSeasCode = overSeasCode;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setType(String type) {
        this.type = type;
    }

}
