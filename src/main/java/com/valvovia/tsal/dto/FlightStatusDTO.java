/*
 * Wraps one GetFlightTimeDTO; because its getter is getGetFlightTime, bean introspection names the
 * property getFlightTime.
 */
package com.valvovia.tsal.dto;

public class FlightStatusDTO {

	private GetFlightTimeDTO getFlightTime;

	public GetFlightTimeDTO getGetFlightTime() {
		return getFlightTime;
	}

	public void setGetFlightTime(GetFlightTimeDTO getFlightTime) {
		this.getFlightTime = getFlightTime;
	}

}
