package com.valvovia.tsal.dto;

import com.valvovia.tsal.models.Customer;
import java.io.Serializable;

/**
 * Request of the retro-claim calls: {customer}.
 */
public class DalnoZoReqDTO implements Serializable {

	private Customer customer;

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
