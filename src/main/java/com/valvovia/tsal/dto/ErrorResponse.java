/*
 * Holds the status code, result text and process status of an error as three independent Strings.
 */
package com.valvovia.tsal.dto;

public class ErrorResponse {
	private String statusCode;

	private String result;

	private String processStatus;

	public String getProcessStatus() {
		return processStatus;
	}

	public String getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Builds text such as "ClassPojo [statusCode = 500, result = x, processStatus = null]"; string
	 * concatenation prints an unset field as null instead of throwing.
	 */
	@Override
	public String toString() {
		return "ClassPojo [statusCode = " + statusCode + ", result = " + result + ", processStatus = " + processStatus
				+ "]";
	}
	
	

}
