/*
 * Holds upgrade content, an upgrade code and a redirect URL as plain strings.
 */
package com.valvovia.tsal.dto;

public class UpgradeDTO {

	private String content ;
	
	private String upgradeCode;
    
	/**
	 * The field name starts with a capital letter, but the accessors expose the property as
	 * upgradeRedirectURL. The setter assigns without this because its parameter name differs in
	 * case.
	 */
	private String UpgradeRedirectURL;

	public String getContent() {
		return content;
	}

	public String getUpgradeCode() {
		return upgradeCode;
	}

	public String getUpgradeRedirectURL() {
		return UpgradeRedirectURL;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUpgradeCode(String upgradeCode) {
		this.upgradeCode = upgradeCode;
	}

	public void setUpgradeRedirectURL(String upgradeRedirectURL) {
		UpgradeRedirectURL = upgradeRedirectURL;
	}
	
}
