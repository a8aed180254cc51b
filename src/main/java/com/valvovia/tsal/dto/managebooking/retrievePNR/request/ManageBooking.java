/*
 * Holds the four String inputs for finding a booking: last name, application, booking number and
 * point-of-sale country. Each field is reached through a matching getter and setter, with no
 * checks. toString quotes every value, so a null field prints as 'null' inside quotes.
 */
package com.valvovia.tsal.dto.managebooking.retrievePNR.request;

public class ManageBooking {
    /**
     * Field declaration order controls nothing here. toString lists lastName first, while the
     * getters are ordered alphabetically.
     */
    private String lastName;
    private String application;
    private String pnrNumber;
    private String posCountry;
    public String getApplication() {
        return application;
    }
    public String getLastName() {
        return lastName;
    }
    public String getPnrNumber() {
        return pnrNumber;
    }
    public String getPosCountry() {
        return posCountry;
    }
    public void setApplication(String application) {
        this.application = application;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }
    public void setPosCountry(String posCountry) {
        this.posCountry = posCountry;
    }
    @Override
    public String toString() {
        return "ManageBooking{" +
                "lastName='" + lastName + '\'' +
                ", application='" + application + '\'' +
                ", pnrNumber='" + pnrNumber + '\'' +
                ", posCountry='" + posCountry + '\'' +
                '}';
    }

}
