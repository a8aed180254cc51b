/*
 * Serializable wrapper around one RetrievePNRRes. The @Expose annotation on the field keeps it
 * included when Gson is configured to honour @Expose.
 */
package com.valvovia.tsal.dto.managebooking.retrievePNR.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PNRRes implements Serializable {
    @Expose
    private RetrievePNRRes retrievePNRRes;

    public RetrievePNRRes getRetrievePNRRes() {
        return retrievePNRRes;
    }

    public void setRetrievePNRRes(RetrievePNRRes retrievePNRRes) {
        this.retrievePNRRes = retrievePNRRes;
    }
}
