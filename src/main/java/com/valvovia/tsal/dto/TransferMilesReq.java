/*
 * Request body for moving miles from one id to another. It carries a Headers object plus a last
 * name, a source id, a target id and a miles amount held as text.
 */
package com.valvovia.tsal.dto;

import com.valvovia.tsal.dto.managebooking.activePNR.request.Headers;

public class TransferMilesReq {
	
	

	private Headers headers;

	private String lastName ;

	private String fromId;

	private String toId;

	/**
	 * miles is a String, so a caller must parse it and reject empty or non-numeric input before
	 * doing any arithmetic.
	 */
	private String miles;

	public String getFromId ()
	{
		return fromId;
	}

	public Headers getHeaders() {
		return headers;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiles() {
		return miles;
	}

	public String getToId() {
		return toId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	/**
	 * Prints every field; headers goes through the Headers object's own toString. The label reads
	 * ClassPojo rather than the class name.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [headers = "+headers+", lastName = "+lastName+", fromId = "+fromId+", toId = "+toId+", miles = "+miles+"]";
	}
}
