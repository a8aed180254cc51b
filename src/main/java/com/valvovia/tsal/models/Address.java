/*
 * Holds a business address and a home address as fifteen separate string fields, each read and
 * written through its own getter and setter. No constructor is declared, so a new instance starts
 * with every field null, and setters can be called in any order. Nothing is validated, trimmed or
 * combined, so a caller that shows an address must join the lines itself and skip null parts.
 */
package com.valvovia.tsal.models;

public class Address {

    /**
     * The business block has eight fields: three address lines, city, company, country, state and
     * zip code.
     */
    private String businessAddressLine1;
    private String businessAddressLine2;
    private String businessAddressLine3;
    private String businessCity;
    private String businessCompany;
    private String businessCountry;
    private String businessState;
    private String businessZipCode;
    /**
     * The home block mirrors the business block but has no company field, so it has seven fields.
     */
    private String homeAddressLine1;
    private String homeAddressLine2;
    private String homeAddressLine3;
    private String homeCity;
    private String homeCountry;
    private String homeState;
    private String homeZipCode;

    /**
     * Getters return the stored reference unchanged, which is null for any field that was never
     * set.
     */
    public String getBusinessAddressLine1() {
        return businessAddressLine1;
    }

    public String getBusinessAddressLine2() {
        return businessAddressLine2;
    }

    public String getBusinessAddressLine3() {
        return businessAddressLine3;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getBusinessCompany() {
        return businessCompany;
    }

    public String getBusinessCountry() {
        return businessCountry;
    }

    public String getBusinessState() {
        return businessState;
    }

    public String getBusinessZipCode() {
        return businessZipCode;
    }

    public String getHomeAddressLine1() {
        return homeAddressLine1;
    }

    public String getHomeAddressLine2() {
        return homeAddressLine2;
    }

    public String getHomeAddressLine3() {
        return homeAddressLine3;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public String getHomeState() {
        return homeState;
    }

    public String getHomeZipCode() {
        return homeZipCode;
    }

    /**
     * Setters overwrite the field with whatever is passed, including null or an empty string, with
     * no check or conversion.
     */
    public void setBusinessAddressLine1(String businessAddressLine1) {
        this.businessAddressLine1 = businessAddressLine1;
    }

    public void setBusinessAddressLine2(String businessAddressLine2) {
        this.businessAddressLine2 = businessAddressLine2;
    }

    public void setBusinessAddressLine3(String businessAddressLine3) {
        this.businessAddressLine3 = businessAddressLine3;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setBusinessCompany(String businessCompany) {
        this.businessCompany = businessCompany;
    }

    public void setBusinessCountry(String businessCountry) {
        this.businessCountry = businessCountry;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }

    public void setBusinessZipCode(String businessZipCode) {
        this.businessZipCode = businessZipCode;
    }

    public void setHomeAddressLine1(String homeAddressLine1) {
        this.homeAddressLine1 = homeAddressLine1;
    }

    public void setHomeAddressLine2(String homeAddressLine2) {
        this.homeAddressLine2 = homeAddressLine2;
    }

    public void setHomeAddressLine3(String homeAddressLine3) {
        this.homeAddressLine3 = homeAddressLine3;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public void setHomeZipCode(String homeZipCode) {
        this.homeZipCode = homeZipCode;
    }
}
