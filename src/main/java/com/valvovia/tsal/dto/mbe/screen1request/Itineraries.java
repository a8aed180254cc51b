/*
 * Describes one leg of a search request: origin and destination codes, their country codes, and
 * the board date kept as an unparsed string.
 */
package com.valvovia.tsal.dto.mbe.screen1request;

import java.io.Serializable;

public class Itineraries implements Serializable {

    /**
     * All five fields start null, and the setters store whatever they receive, so no date format
     * or code value is checked here.
     */
    private String originCountryCode,destinationCountryCode,originCode , destinationCode , boardDate;


    public String getBoardDate ()
    {
        return boardDate;
    }


    public void setBoardDate (String boardDate)
    {
        this.boardDate = boardDate;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getDestinationCode ()
    {
        return destinationCode;
    }

    public void setDestinationCode (String destinationCode)
    {
        this.destinationCode = destinationCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getOriginCountryCode() {
        return originCountryCode;
    }

    public void setOriginCountryCode(String originCountryCode) {
        this.originCountryCode = originCountryCode;
    }

    public String getDestinationCountryCode() {
        return destinationCountryCode;
    }

    public void setDestinationCountryCode(String destinationCountryCode) {
        this.destinationCountryCode = destinationCountryCode;
    }

    /**
     * Prints origin, board date and destination only; the two country codes are left out.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [origin = "+originCode+", boardDate = "+boardDate+", destination = "+destinationCode+"]";
    }
}
