/*
 * Holds the response to adding passengers: headers, itinerary and fare lists taken from the
 * flight-selection types, traveller entries, messages and a pre-booking PNR string. Screen3ResDTO
 * wraps one instance under the addPaxRes key, and every field except preBookPNR carries Gson's
 * @Expose.
 */
package com.valvovia.tsal.dto.mbe.screen3paxReq.response;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Message;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListItinerary;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListPaxFare;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.request.Passenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a field changes it.
 */
public class AddPaxRes implements Serializable{

	@Expose
    private Headers headers;
	@Expose
    private List<ListItinerary> listItinerary = new ArrayList<ListItinerary>();
	@Expose
    private List<ListPaxFare> listPaxFare = new ArrayList<ListPaxFare>();
	@Expose
    private List<Passenger> travellerInfoList = new ArrayList<Passenger>();
	@Expose
    private List<Message> messages = new ArrayList<Message>();
	
	private String preBookPNR;
	

	public Headers getHeaders() {
		return headers;
	}

	/**
	 * The getters hand back the stored list itself, so adding to the returned list changes this
	 * response.
	 */
	public List<ListItinerary> getListItinerary() {
		return listItinerary;
	}

	public List<ListPaxFare> getListPaxFare() {
		return listPaxFare;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public String getPreBookPNR() {
		return preBookPNR;
	}

	public List<Passenger> getTravellerInfoList() {
		return travellerInfoList;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setListItinerary(List<ListItinerary> listItinerary) {
		this.listItinerary = listItinerary;
	}

	public void setListPaxFare(List<ListPaxFare> listPaxFare) {
		this.listPaxFare = listPaxFare;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public void setPreBookPNR(String preBookPNR) {
		this.preBookPNR = preBookPNR;
	}

	public void setTravellerInfoList(List<Passenger> travellerInfoList) {
		this.travellerInfoList = travellerInfoList;
	}
}
