/*
 * Carries a nominee list, a status and a maximum count. Only maxNomineeCount has a setter, so the
 * other two fields can be filled only by reflection, as Gson does.
 */
package com.valvovia.tsal.dto.accountSummary;

import com.google.gson.annotations.SerializedName;

public class InsertNomineeRes {
    /**
     * This field has no SerializedName, so Gson uses the field name itself as the JSON key.
     */
    private String maxNomineeCount;
    @SerializedName("nomineeList")
    private NomineeList nomineeList;
    @SerializedName("status")
    private String status;

    public String getMaxNomineeCount() {
        return this.maxNomineeCount;
    }

    public NomineeList getNomineeList() {
        return this.nomineeList;
    }

    public String getStatus() {
        return this.status;
    }

    public void setMaxNomineeCount(String maxNomineeCount) {
        this.maxNomineeCount = maxNomineeCount;
    }
}
