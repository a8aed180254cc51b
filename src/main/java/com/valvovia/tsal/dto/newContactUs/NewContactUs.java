/*
 * Top-level Gson wrapper whose single "contactUs" key holds the ContactUs object; it stays null
 * until deserialization or setContactUs fills it.
 */
package com.valvovia.tsal.dto.newContactUs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewContactUs {

    @SerializedName("contactUs")
    @Expose
    private ContactUs contactUs;

    public ContactUs getContactUs() {
        return contactUs;
    }

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
    }
}
