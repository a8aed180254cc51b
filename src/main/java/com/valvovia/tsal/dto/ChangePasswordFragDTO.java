package com.valvovia.tsal.dto;

public class ChangePasswordFragDTO {

	/**
	 * This uses CustomerChangePass, whose flags are booleans rather than the Strings in dto
	 * Customer.
	 */
	private CustomerChangePass customer;

	public CustomerChangePass getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerChangePass customer) {
		this.customer = customer;
	}
}
