/*
 * Pairs one Customer with a list of RetroCustomerResItem entries. The setter keeps the caller's
 * list reference, so later changes to that list show through the getter.
 */
package com.valvovia.tsal.dto;

import java.util.List;

public class Response {
	private Customer customer;
	private List<RetroCustomerResItem> retroCustomerRes;

	public Customer getCustomer() {
		return customer;
	}

	public List<RetroCustomerResItem> getRetroCustomerRes() {
		return retroCustomerRes;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setRetroCustomerRes(List<RetroCustomerResItem> retroCustomerRes) {
		this.retroCustomerRes = retroCustomerRes;
	}

}
