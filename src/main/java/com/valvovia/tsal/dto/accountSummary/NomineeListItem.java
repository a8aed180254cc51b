/*
 * Reads one nominee entry from JSON through Gson annotations. It has getters only, so only
 * reflection-based code can set its fields.
 */
package com.valvovia.tsal.dto.accountSummary;

import com.google.gson.annotations.SerializedName;

public class NomineeListItem {
    /**
     * active and isDelete are primitive booleans, so a missing or null key leaves them false
     * rather than null.
     */
    @SerializedName("active")
    private boolean active;
    @SerializedName("dob")
    private String dob;
    @SerializedName("documentType")
    private String documentType;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("idNo")
    private String idNo;
    @SerializedName("insertDate")
    private String insertDate;
    @SerializedName("isDelete")
    private boolean isDelete;
    @SerializedName("lastName")
    private String lastName;
    /**
     * nomineeId is a primitive int and reads 0 when the key is absent, which a caller cannot tell
     * apart from a real id of 0.
     */
    @SerializedName("nomineeId")
    private int nomineeId;
    @SerializedName("title")
    private String title;

    public String getDob() {
        return this.dob;
    }

    public String getDocumentType() {
        return this.documentType;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getIdNo() {
        return this.idNo;
    }

    public String getInsertDate() {
        return this.insertDate;
    }

    public String getLastName() {
        return this.lastName;
    }

    public int getNomineeId() {
        return this.nomineeId;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * The getter name is formed by putting "is" in front of the field name isDelete.
     */
    public boolean isIsDelete() {
        return this.isDelete;
    }
}
