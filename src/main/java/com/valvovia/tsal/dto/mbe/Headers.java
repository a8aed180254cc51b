/*
 * Carries jsessionId and pageTicket strings plus a FlightSearchReq, and is nested in both ObFeeReq
 * and ObFeeRes.
 */
package com.valvovia.tsal.dto.mbe;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.screen1request.FlightSearchReq;

import java.io.Serializable;

public class Headers implements Serializable{

	private FlightSearchReq flightSearchReq;
	@Expose
	private String jsessionId;
	@Expose
	private String pageTicket;

	public FlightSearchReq getFlightSearchReq() {
		return flightSearchReq;
	}

	public String getJsessionId() {
		return jsessionId;
	}

	public String getPageTicket() {
		return pageTicket;
	}

	public void setFlightSearchReq(FlightSearchReq flightSearchReq) {
		this.flightSearchReq = flightSearchReq;
	}

	public void setJsessionId(String jsessionId) {
		this.jsessionId = jsessionId;
	}

	public void setPageTicket(String pageTicket) {
		this.pageTicket = pageTicket;
	}
}
