/*
 * Wraps one ExtendSessionReq under the key extendSessionReq, itself @Expose, so the flag and
 * headers sit one object deeper in the JSON.
 */
package com.valvovia.tsal.dto.extendSession.request;

import com.google.gson.annotations.Expose;

public class ExtendSessionReqDTO {

	@Expose
	private ExtendSessionReq extendSessionReq;

	public ExtendSessionReq getExtendSessionReq() {
		return extendSessionReq;
	}

	public void setExtendSessionReq(ExtendSessionReq extendSessionReq) {
		this.extendSessionReq = extendSessionReq;
	}

}
