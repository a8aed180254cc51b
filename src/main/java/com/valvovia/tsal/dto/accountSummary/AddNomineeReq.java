package com.valvovia.tsal.dto.accountSummary;

import java.io.Serializable;

/**
 * Request of the nominee calls: {customer}.
 */
public class AddNomineeReq implements Serializable {

	private Customer customer;

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
