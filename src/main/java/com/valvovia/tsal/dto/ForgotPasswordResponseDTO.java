/*
 * Read-only: there is only a getter, so nothing in this class sets statusCode.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * Answer of forgotPassword.
 */
public class ForgotPasswordResponseDTO implements Serializable {

	private String statusCode;

	public String getStatusCode() {
		return statusCode;
	}
}
