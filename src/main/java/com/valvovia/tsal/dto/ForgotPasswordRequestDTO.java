/*
 * Wraps a single Customer that the caller sets; there is no getter.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * Request of forgotPassword: {customer}.
 */
public class ForgotPasswordRequestDTO implements Serializable {

	private Customer customer;

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
