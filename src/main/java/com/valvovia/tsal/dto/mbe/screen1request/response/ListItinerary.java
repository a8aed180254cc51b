/*
 * Holds one itinerary in a search result: the flight options on it, per-date starting fares,
 * origin and destination codes, names and terminals, and a currency code. Both lists start empty,
 * and every field carries @Expose. The setters assign the given list directly, so passing null
 * replaces the empty default. Callers iterating getListFlight or getListDate would then need a
 * null check.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListItinerary implements Serializable{

    /**
     * Holds ListFlight entries, each with its own segments and fare families; FlightSearchRes
     * keeps a list of these itineraries.
     */
    @Expose
    private List<ListFlight>listFlight=new ArrayList<>();
    @Expose
    private List<ListDate>listDate = new ArrayList<>();
    @Expose
    private String originName;
    @Expose
    private String destinationTerminal;
    @Expose
    private String originCode;
    @Expose
    private String destinationCode;
    /**
     * The single currency code, kept at itinerary level; the fare amounts in ListFlight,
     * ListFareFamily and ListDate carry no currency of their own.
     */
    @Expose
    private String currencyCode;
    @Expose
    private String originTerminal;
    @Expose
    private String destinationName;

    public String getCurrencyCode ()
    {
        return currencyCode;
    }

    public void setCurrencyCode (String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public String getDestinationCode ()
    {
        return destinationCode;
    }

    public void setDestinationCode (String destinationCode)
    {
        this.destinationCode = destinationCode;
    }


    public String getDestinationName ()
    {
        return destinationName;
    }

    public void setDestinationName (String destinationName)
    {
        this.destinationName = destinationName;
    }

    public String getDestinationTerminal ()
    {
        return destinationTerminal;
    }

    public void setDestinationTerminal (String destinationTerminal)
    {
        this.destinationTerminal = destinationTerminal;
    }

    public List<ListDate> getListDate ()
    {
        return listDate;
    }

    public void setListDate (List<ListDate> listDate)
    {
        this.listDate = listDate;
    }

    public List<ListFlight> getListFlight ()
    {
        return listFlight;
    }

    public void setListFlight (List<ListFlight> listFlight)
    {
        this.listFlight = listFlight;
    }

    public String getOriginCode ()
    {
        return originCode;
    }

    public void setOriginCode (String originCode)
    {
        this.originCode = originCode;
    }

    public String getOriginName ()
    {
        return originName;
    }

    public void setOriginName (String originName)
    {
        this.originName = originName;
    }

    public String getOriginTerminal ()
    {
        return originTerminal;
    }

    public void setOriginTerminal (String originTerminal)
    {
        this.originTerminal = originTerminal;
    }
}
