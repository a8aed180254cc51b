/*
 * Carries one customer result: a Customer object plus five text values for partner, process
 * status, loyalty, error code and subscription status. Each value is read and written through
 * plain accessors with no checks. Every status value, isLoyalty included, is kept as a String,
 * unlike the boolean flags of the same names in RetroCustomerResItem.
 */
package com.valvovia.tsal.dto;

public class DalnoZoResDTO{


	private Customer customer;


	private String sqmiPartner;


	private String processStatus;


	private String isLoyalty;


	private String errorCode;


	private String subscriptionStatus;



	public Customer getCustomer(){
		return customer;
	}

	public String getErrorCode(){
		return errorCode;
	}

	public String getIsLoyalty(){
		return isLoyalty;
	}

	public String getProcessStatus(){
		return processStatus;
	}

	public String getSqmiPartner(){
		return sqmiPartner;
	}

	public String getSubscriptionStatus(){
		return subscriptionStatus;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setIsLoyalty(String isLoyalty) {
		this.isLoyalty = isLoyalty;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public void setSqmiPartner(String sqmiPartner) {
		this.sqmiPartner = sqmiPartner;
	}

	public void setSubscriptionStatus(String subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	/**
	 * Builds a debug string that wraps each String field in single quotes and renders customer
	 * through its own toString; a null field prints as null, e.g. errorCode='null'.
	 */
	@Override
	public String toString() {
		return "DalnoZoResDTO{" +
				"customer=" + customer +
				", sqmiPartner='" + sqmiPartner + '\'' +
				", processStatus='" + processStatus + '\'' +
				", isLoyalty='" + isLoyalty + '\'' +
				", errorCode='" + errorCode + '\'' +
				", subscriptionStatus='" + subscriptionStatus + '\'' +
				'}';
	}


}
