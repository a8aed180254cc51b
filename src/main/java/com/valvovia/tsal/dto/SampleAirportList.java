package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * An origin airport with its position, for the nearest-airport pick.
 */
public class SampleAirportList implements Serializable {

	private String name;
	private double latitude;
	private double longitude;

	public void setName(String name) {
		this.name = name;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
