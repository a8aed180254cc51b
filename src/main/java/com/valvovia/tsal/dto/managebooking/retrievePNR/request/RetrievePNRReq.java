/*
 * Holds the booking number, last name, version and Headers used to look up one booking.
 */
package com.valvovia.tsal.dto.managebooking.retrievePNR.request;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.managebooking.utils.Headers;

public class RetrievePNRReq
{
    @Expose
    private String pnrNo;
    @Expose
    private String lastName;
    private String version;
    @Expose
    private Headers headers;

    public Headers getHeaders() {
        return headers;
    }
    public String getLastName() {
        return lastName;
    }
    public String getPnrNo() {
        return pnrNo;
    }
    public String getVersion() {
        return version;
    }
    public void setHeaders(Headers headers) {
        this.headers = headers;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public void setPnrNo(String pnrNo) {
        this.pnrNo = pnrNo;
    }
    public void setVersion(String version) {
        this.version = version;
    }
}
