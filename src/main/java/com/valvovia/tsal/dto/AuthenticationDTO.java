package com.valvovia.tsal.dto;

import com.valvovia.tsal.models.Authenticate;

/**
 * channel is sent alongside the authenticate payload and is kept as a free String.
 */
public class AuthenticationDTO {
    private Authenticate authenticate;
    /**
     * No value is set by default, so channel stays null until setChannel is called.
     */
    private String channel;

    public Authenticate getAuthenticate() {
        return authenticate;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setAuthenticate(Authenticate authenticate) {
        this.authenticate = authenticate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
