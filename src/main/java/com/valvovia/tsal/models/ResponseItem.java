/*
 * One country entry from a Gson-parsed reply, with five string fields: ctryDes, nationalityDesc,
 * phoneCtryCd, nationality and ctryCd.
 */
package com.valvovia.tsal.models;

import com.google.gson.annotations.SerializedName;

public class ResponseItem {

    @SerializedName("ctryDes")
    private String ctryDes;

    @SerializedName("nationalityDesc")
    private String nationalityDesc;

    /**
     * Every field is a String, so a numeric value in the JSON is read as text, and absent keys
     * leave the field null.
     */
    @SerializedName("phoneCtryCd")
    private String phoneCtryCd;

    @SerializedName("nationality")
    private String nationality;

    @SerializedName("ctryCd")
    private String ctryCd;

    /**
     * Accessors return and store the values as they are, with no trimming or validation.
     */
    public String getCtryCd() {
        return ctryCd;
    }

    public String getCtryDes() {
        return ctryDes;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNationalityDesc() {
        return nationalityDesc;
    }

    public String getPhoneCtryCd() {
        return phoneCtryCd;
    }

    public void setCtryCd(String ctryCd) {
        this.ctryCd = ctryCd;
    }

    public void setCtryDes(String ctryDes) {
        this.ctryDes = ctryDes;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNationalityDesc(String nationalityDesc) {
        this.nationalityDesc = nationalityDesc;
    }

    public void setPhoneCtryCd(String phoneCtryCd) {
        this.phoneCtryCd = phoneCtryCd;
    }
}
