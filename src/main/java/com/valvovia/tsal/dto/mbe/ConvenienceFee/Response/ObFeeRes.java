/*
 * Mutable response bean for a fee quote. It mirrors the headers and listPaxFare of ObFeeReq and
 * adds a paymentEncryptedToken, a threeDSProvider string and Integer totals. Setters store
 * references without copying them. Nothing here links totalCost to the list or to
 * totalConvienenceCost, so keeping them consistent is up to whoever fills the object.
 */
package com.valvovia.tsal.dto.mbe.ConvenienceFee.Response;

import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListPaxFare;

import java.io.Serializable;
import java.util.ArrayList;

public class ObFeeRes implements Serializable {

	private Headers headers;
	private ArrayList<ListPaxFare> listPaxFare;
	private String paymentEncryptedToken;
	private String threeDSProvider;
	/**
	 * Integer rather than int, so a missing value stays null, and unboxing it to int in that case
	 * throws a NullPointerException.
	 */
	private Integer totalConvienenceCost;
	private Integer totalCost;

	public Headers getHeaders() {
		return headers;
	}

	public ArrayList<ListPaxFare> getListPaxFare() {
		return listPaxFare;
	}

	public String getPaymentEncryptedToken() {
		return paymentEncryptedToken;
	}

	public String getThreeDSProvider() {
		return threeDSProvider;
	}

	public Integer getTotalConvienenceCost() {
		return totalConvienenceCost;
	}

	public Integer getTotalCost() {
		return totalCost;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setListPaxFare(ArrayList<ListPaxFare> listPaxFare) {
		this.listPaxFare = listPaxFare;
	}

	public void setPaymentEncryptedToken(String paymentEncryptedToken) {
		this.paymentEncryptedToken = paymentEncryptedToken;
	}

	public void setThreeDSProvider(String threeDSProvider) {
		this.threeDSProvider = threeDSProvider;
	}

	public void setTotalConvienenceCost(Integer totalConvienenceCost) {
		this.totalConvienenceCost = totalConvienenceCost;
	}

	public void setTotalCost(Integer totalCost) {
		this.totalCost = totalCost;
	}

	@Override
	public String toString() {
		// Prints the two totals, headers and listPaxFare. The token and threeDSProvider do not
		// appear in the output.
		return "ClassPojo [totalConvienenceCost = " + totalConvienenceCost + ", headers = " + headers
				+ ", listPaxFare = " + listPaxFare + ", totalCost = " + totalCost + "]";
	}
}
