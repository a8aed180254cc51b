/*
 * Wraps a single SubscriptionStatus object one level deep. The field stays null until the setter
 * is called.
 */
package com.valvovia.tsal.dto;

public class Subscription 
{

	private SubscriptionStatus subscriptionStatus;

	public SubscriptionStatus getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	

}
