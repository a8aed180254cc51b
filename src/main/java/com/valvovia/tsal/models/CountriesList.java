/*
 * Gson envelope for a country lookup reply, with the same code, status and response keys as
 * CityList but with a list of ResponseItem entries.
 */
package com.valvovia.tsal.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountriesList {

    @SerializedName("code")
    private String code;

    @SerializedName("response")
    private List<ResponseItem> response;

    @SerializedName("status")
    private String status;

    public String getCode() {
        return code;
    }

    public List<ResponseItem> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResponse(List<ResponseItem> response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
