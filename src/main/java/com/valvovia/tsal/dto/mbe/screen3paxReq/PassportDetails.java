/*
 * Passport data for a passenger: number, nationality, issuing country, gender, and birth and
 * expiry dates, all kept as strings. No field carries @Expose, and toString prints every field.
 */
package com.valvovia.tsal.dto.mbe.screen3paxReq;

import java.io.Serializable;

public class PassportDetails implements Serializable {

    /**
     * Dates are plain strings with no format check, so any check on birth or expiry dates must
     * happen before the values reach this class.
     */
    private String dateOfBirth;

    private String nationality;

    private String issuingCountry;

    private String expiryDate;

    private String gender;

    private String passportNumber;

    /**
     * The only constructor takes no arguments, so every field starts null and is filled through
     * the setters.
     */
    public PassportDetails() {
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getGender() {
        return gender;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    @Override
    public String toString() {
        return "PassportDetails{" +
                "dateOfBirth='" + dateOfBirth + '\'' +
                ", nationality='" + nationality + '\'' +
                ", issuingCountry='" + issuingCountry + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", gender='" + gender + '\'' +
                ", passportNumber='" + passportNumber + '\'' +
                '}';
    }
}
