/*
 * Holds the booking-confirmation response: PNR number, headers, itinerary legs, fare breakdowns,
 * passengers, messages, a Security object and a non-3DS flag. Only pnrNumber, headers,
 * listItinerary, passengers and messages carry @Expose, so a Gson instance limited to exposed
 * fields reads and writes just those five.
 */
package com.valvovia.tsal.dto.mbe.screen4paymentpage.response;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Message;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.Security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfirmBookingRes implements Serializable{

	/**
	 * A primitive boolean, so it is false until set. Bean tools see a property named non3dsPayment
	 * through isNon3dsPayment and setNon3dsPayment, while Gson uses the field name
	 * isNon3dsPayment.
	 */
	private boolean isNon3dsPayment;
	

	@Expose
    private String pnrNumber;
	@Expose
    private Headers headers;
	/**
	 * With no import, ListItinerary resolves to the class in this package, not the
	 * flight-selection ListItinerary that AddPaxRes uses.
	 */
	@Expose
    private List<ListItinerary> listItinerary = new ArrayList<ListItinerary>();
	private List<ListFarePax> listPaxFare = new ArrayList<ListFarePax>();
	@Expose
    private List<Passenger> passengers = new ArrayList<Passenger>();
	@Expose
    private List<Message> messages = new ArrayList<Message>();
	/**
	 * Not exposed and not initialised, so it stays null unless setSecurity is called.
	 */
	private Security security;
	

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

	public void setNon3dsPayment(boolean isNon3dsPayment) {
		this.isNon3dsPayment = isNon3dsPayment;
	}

	public void setPassengers(List<Passenger> passengers) {
		this.passengers = passengers;
	}

	public void setPnrNumber(String pnrNumber) {
		this.pnrNumber = pnrNumber;
	}

	public void setSecurity(Security security) {
		this.security = security;
	}
}
