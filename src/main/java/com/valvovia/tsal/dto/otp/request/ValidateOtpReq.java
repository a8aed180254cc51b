package com.valvovia.tsal.dto.otp.request;

import com.valvovia.tsal.dto.Customer;
import java.io.Serializable;

/**
 * Request of validateOTP: {customer}; also the answer of sendEmailVerificationLink.
 */
public class ValidateOtpReq implements Serializable {

	private Customer customer;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
