/*
 * Carries a session-extension result: Headers plus a Boolean status that stays null, not false,
 * until setStatus runs; neither field has @Expose.
 */
package com.valvovia.tsal.dto.extendSession.response;

import com.valvovia.tsal.dto.mbe.Headers;

public class ExtendSessionResDTO {

	private Headers headers;
	private Boolean status;

	public Headers getHeaders() {
		return headers;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

}
