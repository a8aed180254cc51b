/*
 * One state entry from a Gson-parsed reply, with four string fields: othStateDesc, ctryCd,
 * stateDes and stateCd.
 */
package com.valvovia.tsal.models;

import com.google.gson.annotations.SerializedName;

public class ResponseStateItem {

    @SerializedName("othStateDesc")
    private String othStateDesc;

    @SerializedName("ctryCd")
    private String ctryCd;

    @SerializedName("stateDes")
    private String stateDes;

    @SerializedName("stateCd")
    private String stateCd;

    /**
     * ctryCd and stateCd have getters but no setters, so they are filled only when Gson parses a
     * reply.
     */
    public String getCtryCd() {
        return ctryCd;
    }

    public String getOthStateDesc() {
        return othStateDesc;
    }

    public String getStateCd() {
        return stateCd;
    }

    public String getStateDes() {
        return stateDes;
    }

    /**
     * Only the two description fields can be changed after parsing.
     */
    public void setOthStateDesc(String othStateDesc) {
        this.othStateDesc = othStateDesc;
    }

    public void setStateDes(String stateDes) {
        this.stateDes = stateDes;
    }
}
