/*
 * Gson-mapped contact details under the keys "phoneNoList" and "emailIDList", each a list of entry
 * objects. The getters hand back the held lists themselves, so a caller that adds to them changes
 * this object.
 */
package com.valvovia.tsal.dto.newContactUs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Contacts {

    @SerializedName("phoneNoList")
    @Expose
    private List<PhoneNoList> phoneNoList = new ArrayList<>();

    @SerializedName("emailIDList")
    @Expose
    private List<EmailIDList> emailIDList = new ArrayList<>();

    public List<EmailIDList> getEmailIDList() {
        return emailIDList;
    }

    public List<PhoneNoList> getPhoneNoList() {
        return phoneNoList;
    }

    public void setEmailIDList(List<EmailIDList> emailIDList) {
        this.emailIDList = emailIDList;
    }

    public void setPhoneNoList(List<PhoneNoList> phoneNoList) {
        this.phoneNoList = phoneNoList;
    }
}
