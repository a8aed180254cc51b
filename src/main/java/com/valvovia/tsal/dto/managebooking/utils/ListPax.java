/*
 * Describes one passenger: name parts, title, type, traveller code and id, contact details, an
 * FfpNo record, passport details, an optional infant and two flags. Every field carries Gson's
 * @Expose, so a Gson instance that excludes unannotated fields still reads and writes each field
 * of this class.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.Infant;
import com.valvovia.tsal.dto.mbe.screen3paxReq.PassportDetails;

import java.io.Serializable;

public class ListPax implements Serializable {
    @Expose
    private ContactDetails contactDetails;
    @Expose
    private FfpNo ffpNo;
    /**
     * The text fields default to empty, so a new passenger reads as blank rather than null until a
     * setter passes null.
     */
    @Expose
    private String firstName = "";
    @Expose
    private Infant infant;
    /**
     * Field-based serializers such as Gson see this field as isPrimary under default naming. Bean
     * tools instead derive a property named primary from isPrimary() and setPrimary().
     */
    @Expose
    private boolean isPrimary;
    @Expose
    private String lastName = "";
    @Expose
    private String middleName = "";
    @Expose
    private PassportDetails passportDetails;
    @Expose
    private String paxType = "";
    @Expose
    private String title = "";
    @Expose
    private String travellerCode = "";
    /**
     * A boxed Integer that is null until set. ListPaxPreference carries a travellerId of the same
     * type, and nothing here links the two.
     */
    @Expose
    private Integer travellerId;
    /**
     * A plain flag stored next to passportDetails. Setting passportDetails never changes it, so
     * callers keep the two in step themselves.
     */
    @Expose
    private boolean wasPassportDetailsAvailable;

    public ContactDetails getContactDetails() {
        return this.contactDetails;
    }

    public FfpNo getFfpNo() {
        return this.ffpNo;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public Infant getInfant() {
        return this.infant;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public PassportDetails getPassportDetails() {
        return this.passportDetails;
    }

    public String getPaxType() {
        return this.paxType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTravellerCode() {
        return this.travellerCode;
    }

    public Integer getTravellerId() {
        return this.travellerId;
    }

    public boolean isPrimary() {
        return this.isPrimary;
    }

    public boolean isWasPassportDetailsAvailable() {
        return this.wasPassportDetailsAvailable;
    }

    public void setContactDetails(ContactDetails contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setFfpNo(FfpNo ffpNo) {
        this.ffpNo = ffpNo;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInfant(Infant infant) {
        this.infant = infant;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setPassportDetails(PassportDetails passportDetails) {
        this.passportDetails = passportDetails;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravellerCode(String travellerCode) {
        this.travellerCode = travellerCode;
    }

    public void setTravellerId(Integer travellerId) {
        this.travellerId = travellerId;
    }

    public void setWasPassportDetailsAvailable(boolean wasPassportDetailsAvailable) {
        this.wasPassportDetailsAvailable = wasPassportDetailsAvailable;
    }
}
