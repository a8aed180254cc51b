package com.valvovia.tsal.dto.mbe;

import java.io.Serializable;

/**
 * A message of a booking answer; type "w" (warning) or "e" (error).
 */
public class Message implements Serializable {

	private String type;
	private String message;

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
