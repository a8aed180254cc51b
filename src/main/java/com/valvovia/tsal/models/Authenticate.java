package com.valvovia.tsal.models;

import java.io.Serializable;

/**
 * The authenticate block of customer requests: user id and password (both encrypted by the
 * caller at login), a new password when changing it, and whether the login answer should carry
 * the points balance.
 */
public class Authenticate implements Serializable {

	private String userId;
	private String password;
	private String newPassword;
	private boolean checkBalanceNeeded;

	public Authenticate() {
	}

	public Authenticate(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setCheckBalanceNeeded(boolean checkBalanceNeeded) {
		this.checkBalanceNeeded = checkBalanceNeeded;
	}
}
