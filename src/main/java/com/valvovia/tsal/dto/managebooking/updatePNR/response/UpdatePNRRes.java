/*
 * Holds the result of a booking update as plain fields with getters and setters: session headers,
 * itinerary entries, passengers, messages and a booking reference number. UpdatePNRResponse wraps
 * one instance of it. ListItinerary and ListPax nest further types from the utils package.
 */
package com.valvovia.tsal.dto.managebooking.updatePNR.response;

import com.valvovia.tsal.dto.managebooking.utils.Headers;
import com.valvovia.tsal.dto.managebooking.utils.ListItinerary;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdatePNRRes implements Serializable {
    private Headers headers;
    /**
     * The three lists start empty rather than null, so a newly built object returns empty lists. A
     * setter replaces the list reference and can store null.
     */
    private List<ListItinerary> listItinerary = new ArrayList<>();
    private List<ListPax> listPax = new ArrayList<>();
    private List<Message> messages = new ArrayList<>();
    private String pnrNo;

    public Headers getHeaders() {
        return this.headers;
    }

    public List<ListItinerary> getListItinerary() {
        // Returns the stored list itself, not a copy, so adding to it changes this object.
        return this.listItinerary;
    }

    public List<ListPax> getListPax() {
        return this.listPax;
    }

    public List<Message> getMessages() {
        return this.messages;
    }

    public String getPnrNo() {
        return this.pnrNo;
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

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setPnrNo(String pnrNo) {
        this.pnrNo = pnrNo;
    }
}
