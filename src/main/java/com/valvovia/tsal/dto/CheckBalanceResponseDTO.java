package com.valvovia.tsal.dto;

public class CheckBalanceResponseDTO {

	/**
	 * The property is named customer, but it holds a CheckBalanceDTO.
	 */
	private CheckBalanceDTO customer;

	public CheckBalanceDTO getCustomer() {
		return customer;
	}

	public void setCustomer(CheckBalanceDTO customer) {
		this.customer = customer;
	}
	
	
}
