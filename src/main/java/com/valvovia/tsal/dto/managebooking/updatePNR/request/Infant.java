/*
 * Carries an infant's traveller code and date of birth as plain strings.
 */
package com.valvovia.tsal.dto.managebooking.updatePNR.request;

public class Infant {

    /**
     * The setter takes birthDate but writes this field, and the getDOB/setDOB pair makes the bean
     * property DOB.
     */
    private String DOB;

    private String travellerCode;

    public String getDOB() {
        return DOB;
    }

    public String getTravellerCode() {
        return travellerCode;
    }

    public void setDOB(String birthDate) {
        this.DOB = birthDate;
    }

    public void setTravellerCode(String travellerCode) {
        this.travellerCode = travellerCode;
    }
}
