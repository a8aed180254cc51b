package com.valvovia.tsal.dto.mbe.screen1request.response;

import java.io.Serializable;

/**
 * The error part of a flight search answer.
 */
public class Error implements Serializable {

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
}
