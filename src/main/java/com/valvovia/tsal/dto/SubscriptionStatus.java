/*
 * Pairs a subscription status text with a registration id. Both are plain strings with no
 * validation.
 */
package com.valvovia.tsal.dto;

public class SubscriptionStatus {

	
	/**
	 * Shares its name with the field in Subscription, but here it is a String, not a
	 * SubscriptionStatus object.
	 */
	private String subscriptionStatus;	
	private String registrationId;
	
	public String getRegistrationId() {
		return registrationId;
	}

	public String getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public void setSubscriptionStatus(String subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}
	
}
