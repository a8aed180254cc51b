package com.valvovia.tsal.dto.managebooking.activePNR.request;

import java.io.Serializable;

/**
 * The headers block of member requests.
 */
public class Headers implements Serializable {

	private String channel;

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
