/*
 * Write-only request block that callers assemble through setters: user id, channel, nested
 * Authenticate credentials and Profile names, a ticket number, a sequence-number flag, and both a
 * single TripDetails and a TripDetailsList list. No getters exist, so nothing here reads the
 * values back. Unset references stay null and enableSeqNo stays false until set.
 */
package com.valvovia.tsal.models;

import com.valvovia.tsal.dto.TripDetails;
import com.valvovia.tsal.dto.TripDetailsList;
import java.io.Serializable;
import java.util.List;

/**
 * The customer block of the password and retro-claim requests.
 */
public class Customer implements Serializable {

	private String userId;
	private String channel;
	private Authenticate authenticate;
	private Profile profile;
	private String ticketNumber;
	private boolean enableSeqNo;
	private TripDetails tripDetails;
	private List<TripDetailsList> tripDetailsList;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAuthenticate(Authenticate authenticate) {
		this.authenticate = authenticate;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setEnableSeqNo(boolean enableSeqNo) {
		this.enableSeqNo = enableSeqNo;
	}

	public void setTripDetails(TripDetails tripDetails) {
		this.tripDetails = tripDetails;
	}

	public void setTripDetailsList(List<TripDetailsList> tripDetailsList) {
		this.tripDetailsList = tripDetailsList;
	}
}
