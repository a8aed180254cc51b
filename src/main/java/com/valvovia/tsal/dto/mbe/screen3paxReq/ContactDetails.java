/*
 * Email address and phone list for a contact; neither field carries @Expose.
 */
package com.valvovia.tsal.dto.mbe.screen3paxReq;

import java.io.Serializable;
import java.util.List;

public class ContactDetails implements Serializable {

   private String emailId;
    /**
     * Starts null rather than as an empty list, so getPhoneDetails returns null until it is set.
     */
    private List<PhoneDetail> phoneDetails ;

    public String getEmailId() {
        return emailId;
    }

    public List<PhoneDetail> getPhoneDetails() {
        return phoneDetails;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setPhoneDetails(List<PhoneDetail> phoneDetails) {
        this.phoneDetails = phoneDetails;
    }

}
