/*
 * Top-level holder whose one field nests a whole OriginDestination, so its JSON puts that payload
 * under originDestination.
 */
package com.valvovia.tsal.dto.flightAirportPairs2;

public class Book {

	private OriginDestination originDestination;

	public OriginDestination getOriginDestination() {
		return originDestination;
	}

	public void setOriginDestination(OriginDestination originDestination) {
		this.originDestination = originDestination;
	}

}
