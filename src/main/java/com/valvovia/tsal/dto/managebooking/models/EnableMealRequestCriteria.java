/*
 * Holds a segment's origin, destination, flight number, time, rbd and booking time, all as
 * strings. The class has setters only.
 */
package com.valvovia.tsal.dto.managebooking.models;

import java.io.Serializable;

/**
 * The segment whose meal selection is asked about.
 */
public class EnableMealRequestCriteria implements Serializable {

	private String origin;
	private String destination;
	private String flightNo;
	/**
	 * time and bookingTime are plain strings in whatever format the caller passes; nothing here
	 * parses or compares them.
	 */
	private String time;
	private String rbd;
	private String bookingTime;

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRbd(String rbd) {
		this.rbd = rbd;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}
}
