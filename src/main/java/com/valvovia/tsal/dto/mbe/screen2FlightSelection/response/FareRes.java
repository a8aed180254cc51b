package com.valvovia.tsal.dto.mbe.screen2FlightSelection.response;

import com.valvovia.tsal.dto.mbe.Headers;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of getfare: the session headers and the priced itineraries.
 */
public class FareRes implements Serializable {

	private Headers headers;
	private List<ListItinerary> listItinerary;

	public Headers getHeaders() {
		return headers;
	}

	public List<ListItinerary> getListItinerary() {
		return listItinerary;
	}
}
