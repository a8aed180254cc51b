/*
 * Holds a single boolean flag, ffidCommunicationSent, which reads false until the setter is
 * called.
 */
package com.valvovia.tsal.dto;

public class ResponseRetrieve {

	  private boolean ffidCommunicationSent;

	public boolean isFfidCommunicationSent() {
		return ffidCommunicationSent;
	}

	public void setFfidCommunicationSent(boolean ffidCommunicationSent) {
		this.ffidCommunicationSent = ffidCommunicationSent;
	}
	  
	  
}
