/*
 * Holds one phone entry for ContactDetails: an OverSeasCode string, a phone number, a type and an
 * integer index.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import java.io.Serializable;

public class PhoneDetail implements Serializable {
    /**
     * Gson's default naming uses the field name, so this JSON key is OverSeasCode, while bean
     * tools see the property as overSeasCode.
     */
    private String OverSeasCode = "";
    /**
     * A primitive int, so an unset index reads as 0 and can never be null; the strings default to
     * empty.
     */
    private int index;
    private String phoneNo = "";
    private String type = "";

    public int getIndex() {
        return this.index;
    }

    public String getOverSeasCode() {
        return this.OverSeasCode;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public String getType() {
        return this.type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOverSeasCode(String overSeasCode) {
        this.OverSeasCode = overSeasCode;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
