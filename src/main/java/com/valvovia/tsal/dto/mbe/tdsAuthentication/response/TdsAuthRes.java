/*
 * Mutable response body for the authentication step. It combines the Security values, headers and
 * messages with booking data (itinerary, PNR, passengers, fares) taken from the payment-page
 * response types. Every list starts as an empty ArrayList, so a fresh instance returns no null
 * lists until a setter stores null. Setters replace whole references, and getters return the
 * stored list itself, so callers share that list and can change it.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Message;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.ListFarePax;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.ListItinerary;
import com.valvovia.tsal.dto.mbe.screen4paymentpage.response.Passenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TdsAuthRes implements Serializable {
    private Security security;

    private Headers headers;

    private List<Message> messages = new ArrayList<>();

    /**
     * With a Gson built using excludeFieldsWithoutExposeAnnotation, only this field, pnrNumber and
     * passengers are read or written; a default Gson ignores the annotation.
     */
    @Expose
    private List<ListItinerary> listItinerary = new ArrayList<>();

    @Expose
    private String pnrNumber;

    @Expose
    private List<Passenger> passengers = new ArrayList<>();

    private List<ListFarePax> listPaxFare = new ArrayList<>();

    /**
     * Field-based mappers such as Gson use the key isNon3dsPayment, while accessor-based mappers
     * derive non3dsPayment from isNon3dsPayment() and setNon3dsPayment(); it defaults to false.
     */
    private boolean isNon3dsPayment;

    public TdsAuthRes() {
    }

    public Headers getHeaders() {
        return headers;
    }

    public List<ListItinerary> getListItinerary() {
        return listItinerary;
    }

    public List<ListFarePax> getListPaxFare() {
        return listPaxFare;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public Security getSecurity() {
        return security;
    }

    public boolean isNon3dsPayment() {
        return isNon3dsPayment;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setListItinerary(List<ListItinerary> listItinerary) {
        this.listItinerary = listItinerary;
    }

    public void setListPaxFare(List<ListFarePax> listPaxFare) {
        this.listPaxFare = listPaxFare;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setNon3dsPayment(boolean non3dsPayment) {
        isNon3dsPayment = non3dsPayment;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public void setSecurity(Security responseSecurity) {
        this.security = responseSecurity;
    }
}
