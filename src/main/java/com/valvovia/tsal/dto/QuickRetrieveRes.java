/*
 * Wraps a ResponseRetrieve payload with a text status and two boolean flags for profile completion
 * and update.
 */
package com.valvovia.tsal.dto;

public class QuickRetrieveRes {

	private ResponseRetrieve response;  
	private String status;
	/**
	 * Both flags are primitive booleans and read false unless their setters are called, while
	 * response and status stay null until set.
	 */
	private boolean profileCompleteStatus;
	private boolean updateStatus;
	  public ResponseRetrieve getResponse() {
		return response;
	}
	public String getStatus() {
		return status;
	}
	public boolean isProfileCompleteStatus() {
		return profileCompleteStatus;
	}
	public boolean isUpdateStatus() {
		return updateStatus;
	}
	public void setProfileCompleteStatus(boolean profileCompleteStatus) {
		this.profileCompleteStatus = profileCompleteStatus;
	}
	public void setResponse(ResponseRetrieve response) {
		this.response = response;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUpdateStatus(boolean updateStatus) {
		this.updateStatus = updateStatus;
	}
	  
}
