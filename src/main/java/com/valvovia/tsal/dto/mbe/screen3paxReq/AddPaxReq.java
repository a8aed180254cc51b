/*
 * Request body for adding passengers: headers, a list of Passenger entries, a retry flag, and
 * notification and WhatsApp opt-in flags. It is wrapped by Screen3ReqDTO.
 */
package com.valvovia.tsal.dto.mbe.screen3paxReq;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.Passenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddPaxReq implements Serializable {

    @Expose
    private Headers headers;
    private boolean notificationRequired;
    @Expose
    private List<Passenger> passengers = new ArrayList<>();
    /**
     * A primitive, so it defaults to false and can never be null.
     */
    @Expose
    private boolean retry;
    private boolean whatsappSubscription;

    public Headers getHeaders() {
        return headers;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public boolean isNotificationRequired() {
        return notificationRequired;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isWhatsappSubscription() {
        return whatsappSubscription;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setNotificationRequired(boolean notificationRequired) {
        this.notificationRequired = notificationRequired;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setWhatsappSubscription(boolean whatsappSubscription) {
        this.whatsappSubscription = whatsappSubscription;
    }

}
