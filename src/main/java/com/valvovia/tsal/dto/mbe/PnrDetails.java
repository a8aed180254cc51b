/*
 * Holds four strings (channel, email, pnr and source) and is the payload that SaveGuestPnrReq
 * wraps. Unlike most beans here, it does not implement Serializable.
 */
package com.valvovia.tsal.dto.mbe;

public class PnrDetails {
	private String channel;
	private String email;
	private String pnr;
	private String source;

	public String getChannel() {
		return channel;
	}

	public String getEmail() {
		return email;
	}

	public String getPnr() {
		return pnr;
	}

	public String getSource() {
		return source;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		// Null fields print as null, and the fields appear in a different order from their
		// declarations.
		return "ClassPojo [source = " + source + ", email = " + email + ", pnr = " + pnr + ", channel = " + channel
				+ "]";
	}
}
