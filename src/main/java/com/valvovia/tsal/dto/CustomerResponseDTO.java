package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * The {customer} wrapper of the customer calls; logout answers carry {logout:{statusCode}} instead.
 */
public class CustomerResponseDTO implements Serializable {

	private CustomerDTO customer;
	private CustomerDTO logout;

	public CustomerDTO getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
	}

	public CustomerDTO getLogout() {
		return logout;
	}
}
