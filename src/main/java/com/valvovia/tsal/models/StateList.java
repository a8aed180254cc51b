/*
 * Gson envelope for a state lookup reply, holding code, status and a list of ResponseStateItem
 * entries.
 */
package com.valvovia.tsal.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateList {

    @SerializedName("code")
    private String code;

    @SerializedName("response")
    private List<ResponseStateItem> response;

    @SerializedName("status")
    private String status;

    /**
     * With no setters, these fields are filled only when Gson parses a reply, and an instance
     * built with new keeps all three null.
     */
    public String getCode() {
        return code;
    }

    public List<ResponseStateItem> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

}
