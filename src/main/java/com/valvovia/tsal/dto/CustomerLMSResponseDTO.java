/*
 * Wraps one CustomerLMSDTO as its customer property, which is null until setCustomer runs.
 */
package com.valvovia.tsal.dto;

public class CustomerLMSResponseDTO {

	private CustomerLMSDTO customer;

	public CustomerLMSDTO getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerLMSDTO customer) {
		this.customer = customer;
	}


}
