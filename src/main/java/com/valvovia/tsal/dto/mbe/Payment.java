/*
 * Holds two exposed strings, fingerPD and ipAddress, with plain accessors. Both are null until set
 * and neither is checked.
 */
package com.valvovia.tsal.dto.mbe;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Payment implements Serializable {

	@Expose
	private String fingerPD;
	@Expose
	private String ipAddress;

	public String getFingerPD() {
		return fingerPD;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setFingerPD(String fingerPD) {
		this.fingerPD = fingerPD;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
