/*
 * Pairs a business email address with a personal one as two plain strings, with no format check on
 * either.
 */
package com.valvovia.tsal.models;

public class Email {

    /**
     * Arguments are positional, business first and personal second, so swapping them at a call
     * site silently swaps the stored addresses.
     */
    public Email(String businessEmailAddress, String personalEmailAddress) {
        this.businessEmailAddress = businessEmailAddress;
        this.personalEmailAddress = personalEmailAddress;
    }

    /**
     * Leaves both addresses null.
     */
    public Email() {
    }

    private String businessEmailAddress;
    private String personalEmailAddress;

    public String getBusinessEmailAddress() {
        return businessEmailAddress;
    }

    public String getPersonalEmailAddress() {
        return personalEmailAddress;
    }

    public void setBusinessEmailAddress(String businessEmailAddress) {
        this.businessEmailAddress = businessEmailAddress;
    }

    public void setPersonalEmailAddress(String personalEmailAddress) {
        this.personalEmailAddress = personalEmailAddress;
    }
}
