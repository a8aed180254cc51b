/*
 * getCustomer is null when no customer was filled, so check it before reading the status.
 */
package com.valvovia.tsal.dto.otp.response;

import com.valvovia.tsal.dto.Customer;
import java.io.Serializable;

/**
 * Answer of validateOTP: {customer:{statusCode}}.
 */
public class ValidateOtpRes implements Serializable {

	private Customer customer;

	public Customer getCustomer() {
		return customer;
	}
}
