/*
 * Groups one email address and its integer index with a list of PhoneDetail entries.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactDetails implements Serializable {
    /**
     * The string defaults to empty and emailIndex defaults to 0, so unset values never read as
     * null unless a setter passes null.
     */
    private String emailId = "";
    private int emailIndex;
    private List<PhoneDetail> phoneDetails = new ArrayList();

    public String getEmailId() {
        return this.emailId;
    }

    public int getEmailIndex() {
        return this.emailIndex;
    }

    public List<PhoneDetail> getPhoneDetails() {
        // Returns the live list; callers add PhoneDetail entries through it.
        return this.phoneDetails;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmailIndex(int emailIndex) {
        this.emailIndex = emailIndex;
    }

    public void setPhoneDetails(List<PhoneDetail> phoneDetails) {
        this.phoneDetails = phoneDetails;
    }
}
