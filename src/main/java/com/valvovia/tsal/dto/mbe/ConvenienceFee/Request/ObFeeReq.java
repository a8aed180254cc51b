/*
 * Mutable request bean for a fee quote that holds the card number and type, the session Headers,
 * the per-passenger ListPaxFare entries and two string totals. Each setter stores the reference it
 * is given and each getter returns that same reference, so a caller changing the returned list
 * changes this object.
 */
package com.valvovia.tsal.dto.mbe.ConvenienceFee.Request;

import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.ListPaxFare;

import java.io.Serializable;
import java.util.ArrayList;

public class ObFeeReq implements Serializable {

	private String cardNumber;
	private String cardType;

	private Headers headers;

	private ArrayList<ListPaxFare> listPaxFare;

	/**
	 * Totals are kept as strings here, unlike the Integer totals in ObFeeRes, and this class does
	 * no parsing or checking of them.
	 */
	private String totalCost;
	private String totalFee;

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public Headers getHeaders() {
		return headers;
	}

	public ArrayList<ListPaxFare> getListPaxFare() {
		return listPaxFare;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setListPaxFare(ArrayList<ListPaxFare> listPaxFare) {
		this.listPaxFare = listPaxFare;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	@Override
	public String toString() {
		// Headers declares no toString of its own, so it prints as its class name and hash code.
		// The list prints each element's own toString inside brackets.
		return "ClassPojo [headers = " + headers + ", listPaxFare = " + listPaxFare + ", totalCost = " + totalCost
				+ ", cardType = " + cardType + ", cardNumber = " + cardNumber + "]";
	}
}
