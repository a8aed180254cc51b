package com.valvovia.tsal.dto.managebooking.updatePNR.response;

import java.io.Serializable;

/**
 * A message of a manage-booking answer.
 */
public class Message implements Serializable {

	private String message;

	public String getMessage() {
		return message;
	}
}
