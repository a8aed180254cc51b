/*
 * Mutable holder for five string values returned with an authentication response. Each value is
 * reached through a plain getter and setter that do no checking, so any of them may be null until
 * it is set.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import java.io.Serializable;

public class Security implements Serializable {

    private String acsUrl;
    /**
     * The field name starts with a capital letter while its accessors are getCreq/setCreq, so
     * mappers that key on field names use Creq and accessor-based mappers use creq.
     */
    private String Creq;
    private String merchantData;
    private String pareq;
    private String transactionID;

    public String getAcsUrl() {
        return acsUrl;
    }

    public String getCreq() {
        return Creq;
    }

    public String getMerchantData() {
        return merchantData;
    }

    public String getPareq() {
        return pareq;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setAcsUrl(String acsUrl) {
        this.acsUrl = acsUrl;
    }

    public void setCreq(String creq) {
        Creq = creq;
    }

    public void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

    public void setPareq(String pareq) {
        this.pareq = pareq;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
