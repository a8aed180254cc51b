/*
 * Write-only name and e-mail block that callers fill and then attach to a Customer with
 * setProfile; unset fields stay null.
 */
package com.valvovia.tsal.models;

import java.io.Serializable;

/**
 * The name and e-mail block of customer requests.
 */
public class Profile implements Serializable {

	private String emailId;
	private String firstName;
	private String lastName;

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
