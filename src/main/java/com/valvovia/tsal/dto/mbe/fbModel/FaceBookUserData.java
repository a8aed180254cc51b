package com.valvovia.tsal.dto.mbe.fbModel;

import java.io.Serializable;

/**
 * The name and e-mail of a Facebook sign-in.
 */
public class FaceBookUserData implements Serializable {

	private String userName;
	private String emailId;

	public String getUserName() {
		return userName;
	}

	public String getEmailId() {
		return emailId;
	}
}
