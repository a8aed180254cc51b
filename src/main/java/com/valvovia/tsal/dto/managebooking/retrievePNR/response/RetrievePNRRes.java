/*
 * Holds one retrieved booking: a utils Headers, the booking number, its creation date as text, and
 * three lists for itinerary items, PaxPNR passengers and ListPax entries. The class is
 * Serializable. Each list starts empty and is returned and replaced by reference.
 */
package com.valvovia.tsal.dto.managebooking.retrievePNR.response;

import com.valvovia.tsal.dto.managebooking.utils.Headers;
import com.valvovia.tsal.dto.managebooking.utils.ListItinerary;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RetrievePNRRes implements Serializable {

    private Headers headers;
    private String pnrNo;
    private String pnrCreationDate;
    /**
     * These lists start as empty ArrayLists, so the getters return an empty list rather than null
     * by default. The setters store whatever list they are given, including null. Callers that add
     * to a returned list change this object's contents directly.
     */
    private List<ListItinerary> listItinerary = new ArrayList<>();
    private List<PaxPNR> paxPNR = new ArrayList<>();
    private List<ListPax> listPax = new ArrayList<>();

    public Headers getHeaders() {
        return headers;
    }
    public List<ListItinerary> getListItinerary() {
        return listItinerary;
    }
    public List<ListPax> getListPax() {
        return listPax;
    }
    public List<PaxPNR> getPaxPNR() {
        return paxPNR;
    }
    public String getPnrCreationDate() {
        return pnrCreationDate;
    }
    public String getPnrNo() {
        return pnrNo;
    }
    public void setHeaders(Headers headers) {
        this.headers = headers;
    }
    public void setListItinerary(List<ListItinerary> listItinerary) {
        this.listItinerary = listItinerary;
    }
    public void setListPax(List<ListPax> listPax) {
        this.listPax = listPax;
    }
    public void setPaxPNR(List<PaxPNR> paxPNR) {
        this.paxPNR = paxPNR;
    }
    /**
     * The creation date is stored as plain text and never parsed, so its format is whatever the
     * caller supplies.
     */
    public void setPnrCreationDate(String pnrCreationDate) {
        this.pnrCreationDate = pnrCreationDate;
    }
    public void setPnrNo(String pnrNo) {
        this.pnrNo = pnrNo;
    }
}
