/*
 * Describes one passenger on a booking using seven Strings: name parts, title, traveller id and
 * code, ticket number and associated adult id. Every value, including the ids, stays as text.
 * Comparing travellerId against the int id in SelectedSeat therefore needs an explicit conversion.
 */
package com.valvovia.tsal.dto.managebooking.retrievePNR.response;

public class PaxPNR {
    private String lastName;
    /**
     * The field is spelled eTicketNumber, but its accessors are getETicketNumber and
     * setETicketNumber. Field-based and accessor-based mapping can therefore produce different
     * property names.
     */
    private String eTicketNumber;
    /**
     * Holds a reference to another traveller's id as text. Nothing here checks that the id matches
     * any passenger.
     */
    private String associateAdultId;
    private String title;
    private String travellerId;
    private String firstName;
    private String travellerCode;
    public String getAssociateAdultId() {
        return associateAdultId;
    }
    public String getETicketNumber() {
        return eTicketNumber;
    }
    public String getFirstName() {
        return firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public String getTitle() {
        return title;
    }
    public String getTravellerCode() {
        return travellerCode;
    }
    public String getTravellerId() {
        return travellerId;
    }
    public void setAssociateAdultId(String associateAdultId) {
        this.associateAdultId = associateAdultId;
    }
    public void setETicketNumber(String eTicketNumber) {
        this.eTicketNumber = eTicketNumber;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTravellerCode(String travellerCode) {
        this.travellerCode = travellerCode;
    }
    public void setTravellerId(String travellerId) {
        this.travellerId = travellerId;
    }
    @Override
    public String toString() {
        // Printed under the ClassPojo label. The order is lastName, eTicketNumber, title,
        // travellerId, firstName, associateAdultId, travellerCode, which differs from the field
        // order.
        return "ClassPojo [lastName = " + lastName + ", eTicketNumber = " + eTicketNumber + ", title = " + title + ", travellerId = " + travellerId + ", firstName = " + firstName + ", associateAdultId = " + associateAdultId + ", travellerCode = " + travellerCode + "]";
    }
}
