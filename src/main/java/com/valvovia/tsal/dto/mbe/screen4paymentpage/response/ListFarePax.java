/*
 * Carries one fare breakdown per entry: base fare, service fee, total tax and total amount, plus a
 * tripItin label, all as strings. No field carries @Expose.
 */
package com.valvovia.tsal.dto.mbe.screen4paymentpage.response;

import java.io.Serializable;

public class ListFarePax implements Serializable{

	/**
	 * Amounts are kept as strings, so this class neither parses them nor checks that totalAmount
	 * matches the other parts.
	 */
	private String baseFare;
	private String serviceFee;
	private String totalAmount;
	private String totalTax;	
	private String tripItin;

	public String getBaseFare() {
		return baseFare;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getTotalTax() {
		return totalTax;
	}

	public String getTripItin() {
		return tripItin;
	}

	public void setBaseFare(String baseFare) {
		this.baseFare = baseFare;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}

	public void setTripItin(String tripItin) {
		this.tripItin = tripItin;
	}

}
