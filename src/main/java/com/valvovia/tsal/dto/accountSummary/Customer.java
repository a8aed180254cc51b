/*
 * Maps a customer record to and from JSON through Gson annotations, with five fields under
 * explicit keys and plain accessors.
 */
package com.valvovia.tsal.dto.accountSummary;

import com.google.gson.annotations.SerializedName;

public class Customer {
    /**
     * Each SerializedName repeats its field name, so the JSON keys stay channel, documentType,
     * idNo, profile and userId even if a Java field is renamed.
     */
    @SerializedName("channel")
    private String channel;
    @SerializedName("documentType")
    private String documentType;
    @SerializedName("idNo")
    private String idNo;
    /**
     * Gson builds the nested Profile from a JSON object under this key and leaves it null when the
     * key is absent.
     */
    @SerializedName("profile")
    private Profile profile;
    @SerializedName("userId")
    private String userId;

    public String getChannel() {
        return this.channel;
    }

    public String getDocumentType() {
        return this.documentType;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public Profile getProfile() {
        return this.profile;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
