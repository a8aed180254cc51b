/*
 * Wraps an InsertNomineeRes under the key insertNomineeRes, so this reply reuses the insert
 * reply's shape.
 */
package com.valvovia.tsal.dto.accountSummary;

import com.google.gson.annotations.SerializedName;

public class RetrieveNomineeRes {
    @SerializedName("insertNomineeRes")
    private InsertNomineeRes insertNomineeRes;

    public InsertNomineeRes getInsertNomineeRes() {
        return this.insertNomineeRes;
    }
}
