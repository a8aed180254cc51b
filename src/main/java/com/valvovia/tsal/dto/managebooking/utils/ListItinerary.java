/*
 * Groups an ordered list of ListFlightSegment entries with a travel duration string for the whole
 * itinerary; UpdatePNRRes holds a list of these.
 */
package com.valvovia.tsal.dto.managebooking.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListItinerary implements Serializable {
    private List<ListFlightSegment> listFlightSegment = new ArrayList();
    /**
     * Stored as given and not derived from the segments' own travelDuration strings.
     */
    private String travelDuration;

    public List<ListFlightSegment> getListFlightSegment() {
        return this.listFlightSegment;
    }

    public String getTravelDuration() {
        return this.travelDuration;
    }

    public void setListFlightSegment(List<ListFlightSegment> listFlightSegment) {
        this.listFlightSegment = listFlightSegment;
    }

    public void setTravelDuration(String travelDuration) {
        this.travelDuration = travelDuration;
    }
}
