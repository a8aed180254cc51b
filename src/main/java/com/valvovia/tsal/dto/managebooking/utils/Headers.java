/*
 * Holds the jsessionId string and an Integer pageTicket. Both fields carry Gson's @Expose, so both
 * are kept even by a Gson instance that excludes unannotated fields.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Headers implements Serializable {
    @Expose
    private String jsessionId;
    @Expose
    private Integer pageTicket;

    public String getJsessionId() {
        return this.jsessionId;
    }

    public Integer getPageTicket() {
        return this.pageTicket;
    }

    public void setJsessionId(String jsessionId) {
        this.jsessionId = jsessionId;
    }

    public void setPageTicket(Integer pageTicket) {
        this.pageTicket = pageTicket;
    }
}
