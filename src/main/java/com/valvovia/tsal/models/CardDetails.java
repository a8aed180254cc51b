/*
 * Carries four strings named FFPNumber, Salt, randomIV and encryptedData, set either all at once
 * through the constructor or one by one through setters.
 */
package com.valvovia.tsal.models;

public class CardDetails {

    public CardDetails() {
    }

    /**
     * Assigns all four arguments as given, so passing null replaces the empty-string defaults with
     * null.
     */
    public CardDetails(String FFPNumber, String salt, String randomIV, String encryptedData) {
        this.FFPNumber = FFPNumber;
        Salt = salt;
        this.randomIV = randomIV;
        this.encryptedData = encryptedData;
    }

    /**
     * The fields are package-private, so classes in the same package can read and write them
     * directly without the accessors.
     */
    String FFPNumber = "";
    /**
     * Unlike the other three fields, which start as "", Salt starts as null, so a no-arg instance
     * returns null from getSalt.
     */
    String Salt = null;
    String randomIV = "";
    String encryptedData = "";

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getFFPNumber() {
        return FFPNumber;
    }

    public String getRandomIV() {
        return randomIV;
    }

    public String getSalt() {
        return Salt;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setFFPNumber(String FFPNumber) {
        this.FFPNumber = FFPNumber;
    }

    public void setRandomIV(String randomIV) {
        this.randomIV = randomIV;
    }

    public void setSalt(String salt) {
        Salt = salt;
    }
}
