/*
 * Shaped like DeleteNomineeRes: a status plus a nested object of its own class under the key
 * insertNomineeReq, readable through getters only.
 */
package com.valvovia.tsal.dto.accountSummary;

import com.google.gson.annotations.SerializedName;

public class InsertNomineeReq {
    @SerializedName("insertNomineeReq")
    private InsertNomineeReq insertNomineeReq;
    @SerializedName("status")
    private String status;

    public InsertNomineeReq getInsertNomineeReq() {
        return this.insertNomineeReq;
    }

    public String getStatus() {
        return this.status;
    }
}
