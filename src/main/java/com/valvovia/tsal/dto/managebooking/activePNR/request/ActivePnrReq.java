/*
 * Holds the per-user inputs for an active booking lookup: carrier, user id and channel, plus a
 * Headers object. Every field is a plain String or reference with direct getters and setters.
 * There is no validation, so any field may be null. toString prints all four values in one line.
 */
package com.valvovia.tsal.dto.managebooking.activePNR.request;

public class ActivePnrReq {
    /**
     * Headers here resolves to the type in this same package, since nothing is imported. PNRReq
     * and RetrievePNRReq use the Headers in the utils package instead.
     */
    private Headers headers;
    private String carrier;
    private String userId;
    private String channel;

    public String getCarrier() {
        return carrier;
    }
    public String getChannel() {
        return channel;
    }
    public Headers getHeaders() {
        return headers;
    }
    public String getUserId() {
        return userId;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ActivePnrReq{" +
                "headers=" + headers +
                ", carrier='" + carrier + '\'' +
                ", userId='" + userId + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
