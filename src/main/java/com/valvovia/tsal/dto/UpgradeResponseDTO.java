/*
 * Pairs an upgrade request, an UpgradeReqDTO, with its result, an UpgradeDTO. Either side is null
 * until its setter is called.
 */
package com.valvovia.tsal.dto;

public class UpgradeResponseDTO {

	private UpgradeReqDTO upgradeReq;

	private UpgradeDTO upgradeRes;

	public UpgradeReqDTO getUpgradeReq() {
		return upgradeReq;
	}

	public UpgradeDTO getUpgradeRes() {
		return upgradeRes;
	}

	public void setUpgradeReq(UpgradeReqDTO upgradeReq) {
		this.upgradeReq = upgradeReq;
	}

	public void setUpgradeRes(UpgradeDTO upgradeRes) {
		this.upgradeRes = upgradeRes;
	}
}
