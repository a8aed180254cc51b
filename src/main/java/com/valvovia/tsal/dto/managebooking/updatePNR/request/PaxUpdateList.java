/*
 * Describes the changes for one passenger in a PNR update: names, passenger type, traveller code
 * and id, contact, frequent-flyer and passport details, an attached infant, and per-segment seat
 * and meal choices. Every accessor stores or returns its field as is, with no validation or
 * copying, and all object fields start null.
 */
package com.valvovia.tsal.dto.managebooking.updatePNR.request;

import com.valvovia.tsal.dto.managebooking.utils.ContactDetails;
import com.valvovia.tsal.dto.managebooking.utils.FfpNo;
import com.valvovia.tsal.dto.mbe.screen3paxReq.PassportDetails;

import java.util.List;

public class PaxUpdateList {
    private ContactDetails contactDetails;

    private FfpNo ffpNo;

    private String firstName;

    /**
     * Typed as the retrievePNR response Infant, not the Infant class in this request package, so
     * values of the request Infant cannot be set here.
     */
    private com.valvovia.tsal.dto.managebooking.retrievePNR.response.Infant infant;

    private String lastName;

    private String middleName;

    /**
     * The passport type comes from the mbe screen3paxReq package rather than from managebooking.
     */
    private PassportDetails passportDetails;

    private String paxType;

    /**
     * Not initialised, so it is null until set, unlike UpdatePNRReq.paxUpdateList, which starts
     * empty.
     */
    private List<SeatAndMealPrefList> seatAndMealPrefList;

    private String travellerCode;

    /**
     * An Integer wrapper that can be null, so unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer travellerId;

    /**
     * A primitive boolean that defaults to false. Its getter is isWasPassportDetailsAvailable,
     * which gives the bean property wasPassportDetailsAvailable.
     */
    private boolean wasPassportDetailsAvailable;

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public FfpNo getFfpNo() {
        return ffpNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public com.valvovia.tsal.dto.managebooking.retrievePNR.response.Infant getInfant() {
        return infant;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public PassportDetails getPassportDetails() {
        return passportDetails;
    }

    public String getPaxType() {
        return paxType;
    }

    public List<SeatAndMealPrefList> getSeatAndMealPrefList() {
        return seatAndMealPrefList;
    }

    public String getTravellerCode() {
        return travellerCode;
    }

    public Integer getTravellerId() {
        return travellerId;
    }

    public boolean isWasPassportDetailsAvailable() {
        return wasPassportDetailsAvailable;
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

    public void setInfant(com.valvovia.tsal.dto.managebooking.retrievePNR.response.Infant infant) {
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

    public void setSeatAndMealPrefList(List<SeatAndMealPrefList> seatAndMealPrefList) {
        this.seatAndMealPrefList = seatAndMealPrefList;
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
