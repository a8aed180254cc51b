package com.valvovia.tsal.dto.otp.request;

import com.valvovia.tsal.dto.Customer;
import java.io.Serializable;

/**
 * Request of the OTP calls: {customer}.
 */
public class GenerateOtpReq implements Serializable {

	private Customer customer;

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
