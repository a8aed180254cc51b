/*
 * Holds an airport's code and name together with its city's code and name. The class has only
 * setters, so nothing in it reads the values back.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * One row of the airports table.
 */
public class AirportandCityCodeDTO implements Serializable {

	private String airportCode;
	private String airportName;
	private String cityCode;
	private String cityName;

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
