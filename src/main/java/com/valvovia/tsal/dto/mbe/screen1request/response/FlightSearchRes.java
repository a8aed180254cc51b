/*
 * Top-level result of a flight search: headers, itineraries with their flights, messages, an error
 * slot, outbound and return fare rule lists, and a public key string. Only headers, listItinerary
 * and messages carry @Expose. A Gson instance built with excludeFieldsWithoutExposeAnnotation
 * therefore reads and writes just those three and ignores the rest.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Message;
import com.valvovia.tsal.dto.staticData.FareRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightSearchRes  implements Serializable{
    @Expose
    private Headers headers;

    /**
     * listItinerary and messages start as empty lists, so readers can iterate them without a null
     * check unless a setter stores null.
     */
    @Expose
    private List<ListItinerary> listItinerary=new ArrayList<>();
    @Expose
    private List<Message> messages=new ArrayList<>();

    private Error error;

    private List<FareRule> fareRulesCountry;
    private List<FareRule> fareRulesCountryReturn;
    private String publicKey;

    /**
     * Fills both fare rule lists with empty lists; headers, error and publicKey stay null.
     */
    public FlightSearchRes(){
        fareRulesCountry=new ArrayList<>();
        fareRulesCountryReturn = new ArrayList<>();
    }
    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public List<FareRule> getFareRulesCountry() {
        return fareRulesCountry;
    }

    public void setFareRulesCountry(List<FareRule> fareRulesCountry) {
        this.fareRulesCountry = fareRulesCountry;
    }

    public List<FareRule> getFareRulesCountryReturn() {
        return fareRulesCountryReturn;
    }

    public void setFareRulesCountryReturn(List<FareRule> fareRulesCountryReturn) {
        this.fareRulesCountryReturn = fareRulesCountryReturn;
    }

    public Headers getHeaders () {
        return headers;
    }

    public void setHeaders (Headers headers)
    {
        this.headers = headers;
    }

    public List<ListItinerary> getListItinerary() {
        return listItinerary;
    }

    public void setListItinerary(List<ListItinerary> listItinerary) {
        this.listItinerary = listItinerary;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> message) {
        this.messages = message;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
