/*
 * Gson envelope for a city lookup reply: a code string, a status string and a list of
 * ResponseCityItem entries, each matched to its JSON key by @SerializedName.
 */
package com.valvovia.tsal.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityList {

    @SerializedName("code")
    private String code;

    /**
     * Stays null when the JSON has no "response" key, so callers should check it before iterating.
     */
    @SerializedName("response")
    private List<ResponseCityItem> response;

    @SerializedName("status")
    private String status;

    public String getCode() {
        return code;
    }

    public List<ResponseCityItem> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResponse(List<ResponseCityItem> response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
