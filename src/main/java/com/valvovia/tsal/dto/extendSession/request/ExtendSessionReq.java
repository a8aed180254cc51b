/*
 * Carries a session-extension request: a Boolean asking to extend and the shared Headers block,
 * both @Expose so an expose-only Gson still writes them.
 */
package com.valvovia.tsal.dto.extendSession.request;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;

public class ExtendSessionReq {
	@Expose
	private Boolean extendSession;

	@Expose
	private Headers headers;

	public Boolean getExtendSession() {
		return extendSession;
	}

	public Headers getHeaders() {
		return headers;
	}

	public void setExtendSession(Boolean extendSession) {
		this.extendSession = extendSession;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

}
