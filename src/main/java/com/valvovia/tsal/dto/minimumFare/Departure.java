package com.valvovia.tsal.dto.minimumFare;

import java.io.Serializable;

/**
 * The date window (yyyy-MM-dd) of the fare calendar.
 */
public class Departure implements Serializable {

	private String start;
	private String end;

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
