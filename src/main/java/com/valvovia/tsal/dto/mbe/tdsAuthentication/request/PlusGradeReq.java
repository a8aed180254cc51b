/*
 * Wraps one PlusgradeUpgradeReq under the JSON key plusgradeUpgradeReq. Unlike its neighbours, it
 * does not implement Serializable.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.request;

import com.google.gson.annotations.SerializedName;

public class PlusGradeReq {

	/**
	 * The annotation names the same key as the field, so the JSON key stays fixed even if the
	 * field is renamed.
	 */
	@SerializedName("plusgradeUpgradeReq")
    private PlusgradeUpgradeReq plusgradeUpgradeReq;

	public PlusgradeUpgradeReq getPlusgradeUpgradeReq() {
		return plusgradeUpgradeReq;
	}

	public void setPlusgradeUpgradeReq(PlusgradeUpgradeReq plusgradeUpgradeReq) {
		this.plusgradeUpgradeReq = plusgradeUpgradeReq;
	}
}
