/*
 * Read-only wrapper around one AccountSummaryCustomer. It has no setter, so customer stays null
 * unless filled from outside this class.
 */
package com.valvovia.tsal.dto.accountSummary;

import java.io.Serializable;

/**
 * Answer of transactionSummary: {customer}.
 */
public class AccountSummaryRes implements Serializable {

	private AccountSummaryCustomer customer;

	public AccountSummaryCustomer getCustomer() {
		return customer;
	}
}
