/*
 * One city entry from a Gson-parsed reply, with four string fields named cityDes, cityCd,
 * othCtyDesc and stateCd.
 */
package com.valvovia.tsal.models;

import com.google.gson.annotations.SerializedName;

public class ResponseCityItem {

    @SerializedName("cityDes")
    private String cityDes;

    @SerializedName("cityCd")
    private String cityCd;

    /**
     * A key missing from the JSON leaves its field null.
     */
    @SerializedName("othCtyDesc")
    private String othCtyDesc;

    @SerializedName("stateCd")
    private String stateCd;

    public String getCityCd() {
        return cityCd;
    }

    public String getCityDes() {
        return cityDes;
    }

    public String getOthCtyDesc() {
        return othCtyDesc;
    }

    public String getStateCd() {
        return stateCd;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public void setCityDes(String cityDes) {
        this.cityDes = cityDes;
    }

    public void setOthCtyDesc(String othCtyDesc) {
        this.othCtyDesc = othCtyDesc;
    }

    public void setStateCd(String stateCd) {
        this.stateCd = stateCd;
    }
}
