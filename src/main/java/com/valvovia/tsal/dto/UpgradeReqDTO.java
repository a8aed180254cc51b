package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * The app-version check request: platform and installed version.
 */
public class UpgradeReqDTO implements Serializable {

	private String platform;
	private String version;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
