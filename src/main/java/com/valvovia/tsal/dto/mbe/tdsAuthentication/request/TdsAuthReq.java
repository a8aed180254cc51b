/*
 * Gathers the 3DS-authentication request: device name, mobile number, email, headers, payment
 * objects and the passenger list. TdsAuthReqDTO wraps it.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.request;

import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Payment;
import com.valvovia.tsal.dto.mbe.PaymentDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TdsAuthReq implements Serializable{

	private String deviceName;
	private String mobileNo;
	private String emailId;
	private Headers headers;
	private Payment payment;
	private PaymentDetails paymentDetails;
	/**
	 * The list starts empty and the getter returns that same list, so callers may add passengers
	 * to it directly.
	 */
	private List<Passenger> passengers = new ArrayList<Passenger>();

	public String getDeviceName() {
		return deviceName;
	}

	public String getEmailId() {
		return emailId;
	}

	public Headers getHeaders() {
		return headers;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public List<Passenger> getPassengers() {
		return passengers;
	}

	public Payment getPayment() {
		return payment;
	}

	public PaymentDetails getPaymentDetails() {
		return paymentDetails;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setPassengers(List<Passenger> passengers) {
		this.passengers = passengers;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	public void setPaymentDetails(PaymentDetails paymentDetails) {
		this.paymentDetails = paymentDetails;
	}
}
