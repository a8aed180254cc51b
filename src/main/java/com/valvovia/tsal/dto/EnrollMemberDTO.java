package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * Request of the profile, registration and profile-update calls: {customer}.
 */
public class EnrollMemberDTO implements Serializable {

	private CustomerDTO customer;

	public CustomerDTO getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerDTO customer) {
		this.customer = customer;
	}
}
