/*
 * Wraps a list of nominee entries under the JSON key nomineeList.
 */
package com.valvovia.tsal.dto.accountSummary;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NomineeList {
    /**
     * InsertNomineeRes stores this object under the same key, so its JSON nests as
     * {"nomineeList":{"nomineeList":[...]}}.
     */
    @SerializedName("nomineeList")
    private List<NomineeListItem> nomineeList;

    public List<NomineeListItem> getNomineeList() {
        return this.nomineeList;
    }
}
