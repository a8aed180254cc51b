package com.valvovia.tsal.dto.mbe.tdsAuthentication.request;

import java.io.Serializable;

/**
 * The booking an upgrade offer is asked for.
 */
public class PlusgradeUpgradeReq implements Serializable {

	private String pnr;
	private String lastName;

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
