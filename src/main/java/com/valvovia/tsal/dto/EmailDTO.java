package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * One e-mail address of a member's contact block.
 */
public class EmailDTO implements Serializable {

	private String emailId;

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
}
