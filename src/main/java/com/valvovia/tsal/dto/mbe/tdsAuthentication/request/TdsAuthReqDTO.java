/*
 * Wraps one TdsAuthReq under a tdsAuthReq key.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.request;

import java.io.Serializable;

public class TdsAuthReqDTO implements Serializable{

	private TdsAuthReq tdsAuthReq;

	public TdsAuthReq getTdsAuthReq() {
		return tdsAuthReq;
	}

	public void setTdsAuthReq(TdsAuthReq tdsAuthReq) {
		this.tdsAuthReq = tdsAuthReq;
	}
}
