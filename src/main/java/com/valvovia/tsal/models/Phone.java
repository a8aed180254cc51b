/*
 * Holds business, home and mobile phone numbers as separately stored string parts. There is no
 * constructor, so every part starts null until its setter runs. Nothing validates digits or
 * combines the parts, so a caller that dials or shows a number must assemble it and skip null
 * parts itself.
 */
package com.valvovia.tsal.models;

public class Phone {

    /**
     * Business numbers have four parts: area code, extension, international code and number.
     */
    private String businessPhoneAreacode;
    private String businessPhoneExtension;
    private String businessPhoneIntcode;
    private String businessPhoneNumber;
    /**
     * Home numbers use the same four parts as business numbers.
     */
    private String homePhoneAreacode;
    private String homePhoneExtension;
    private String homePhoneIntcode;
    private String homePhoneNumber;
    /**
     * Mobile numbers have only an international code and a number, with no area code or extension.
     */
    private String mobilePhoneIntcode;
    private String mobilePhoneNumber;

    /**
     * Getters return the stored string unchanged, or null if it was never set.
     */
    public String getBusinessPhoneAreacode() {
        return businessPhoneAreacode;
    }

    public String getBusinessPhoneExtension() {
        return businessPhoneExtension;
    }

    public String getBusinessPhoneIntcode() {
        return businessPhoneIntcode;
    }

    public String getBusinessPhoneNumber() {
        return businessPhoneNumber;
    }

    public String getHomePhoneAreacode() {
        return homePhoneAreacode;
    }

    public String getHomePhoneExtension() {
        return homePhoneExtension;
    }

    public String getHomePhoneIntcode() {
        return homePhoneIntcode;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public String getMobilePhoneIntcode() {
        return mobilePhoneIntcode;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    /**
     * Setters overwrite the part as given, including null or an empty string.
     */
    public void setBusinessPhoneAreacode(String businessPhoneAreacode) {
        this.businessPhoneAreacode = businessPhoneAreacode;
    }

    public void setBusinessPhoneExtension(String businessPhoneExtension) {
        this.businessPhoneExtension = businessPhoneExtension;
    }

    public void setBusinessPhoneIntcode(String businessPhoneIntcode) {
        this.businessPhoneIntcode = businessPhoneIntcode;
    }

    public void setBusinessPhoneNumber(String businessPhoneNumber) {
        this.businessPhoneNumber = businessPhoneNumber;
    }

    public void setHomePhoneAreacode(String homePhoneAreacode) {
        this.homePhoneAreacode = homePhoneAreacode;
    }

    public void setHomePhoneExtension(String homePhoneExtension) {
        this.homePhoneExtension = homePhoneExtension;
    }

    public void setHomePhoneIntcode(String homePhoneIntcode) {
        this.homePhoneIntcode = homePhoneIntcode;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    public void setMobilePhoneIntcode(String mobilePhoneIntcode) {
        this.mobilePhoneIntcode = mobilePhoneIntcode;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }
}
