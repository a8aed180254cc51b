/*
 * Gson-mapped holder for a contact-us payload: the "contacts" key fills one Contacts object and
 * the "offices" key fills a list of Office entries.
 */
package com.valvovia.tsal.dto.newContactUs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactUs {

    @SerializedName("contacts")
    @Expose
    private Contacts contacts;
    @SerializedName("offices")
    @Expose
    private List<Office> offices = new ArrayList<>();

    public Contacts getContacts() {
        return contacts;
    }

    public void setContacts(Contacts contacts) {
        this.contacts = contacts;
    }

    public List<Office> getOffices() {
        return offices;
    }

    public void setOffices(List<Office> offices) {
        this.offices = offices;
    }


}
