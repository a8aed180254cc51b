/*
 * Wraps one PnrDetails. The field is named savePnr while its accessors and toString use
 * pnrDetails, so field-based Gson keys it as savePnr.
 */
package com.valvovia.tsal.dto.mbe;

public class SaveGuestPnrReq {

	private PnrDetails savePnr;

	public PnrDetails getPnrDetails() {
		return savePnr;
	}

	public void setPnrDetails(PnrDetails pnrDetails) {
		this.savePnr = pnrDetails;
	}

	@Override
	public String toString() {
		return "ClassPojo [pnrDetails = " + savePnr + "]";
	}
}
