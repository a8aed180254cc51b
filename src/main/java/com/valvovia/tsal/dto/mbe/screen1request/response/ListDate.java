/*
 * Pairs a board date string with a starting fare for one date entry of an itinerary. Both fields
 * carry @Expose, and startingFare is a boxed Double, so it stays null when unset.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListDate implements Serializable{
    @Expose
    private Double startingFare;
    @Expose
    private String boardDate;

    public String getBoardDate ()
    {
        return boardDate;
    }

    public void setBoardDate (String boardDate)
    {
        this.boardDate = boardDate;
    }

    public Double getStartingFare() {
        return startingFare;
    }

    public void setStartingFare(Double startingFare) {
        this.startingFare = startingFare;
    }
}
