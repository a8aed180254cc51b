/*
 * Carries one active booking row as plain Strings: booking number, last name, departure date,
 * route, passenger count, trip type and itinerary count. Counts and the date are kept as text, so
 * nothing here parses or checks them. The class is Serializable and all of its fields are Strings.
 */
package com.valvovia.tsal.dto.managebooking.activePNR.response;

import java.io.Serializable;

public class ActivePnrMobileRes implements Serializable {
    private String pnrNo;
    private String lastName;
    private String departureDate;
    private String origin;
    /**
     * The field is named passengerCount, but its getter and setter are getNoOfPax and setNoOfPax.
     * Field-based serializers therefore see passengerCount, while accessor-based mapping sees
     * noOfPax. Renaming either side changes one of those names.
     */
    private String passengerCount;
    private String tripType;
    private String noOfItinerary;
    private String destination;

    public String getDepartureDate ()
    {
        return departureDate;
    }
    public String getDestination ()
    {
        return destination;
    }

    public String getLastName ()
    {
        return lastName;
    }

    public String getNoOfItinerary ()
    {
        return noOfItinerary;
    }

    public String getNoOfPax ()
    {
        return passengerCount;
    }

    public String getOrigin ()
    {
        return origin;
    }

    public String getPnrNo ()
    {
        return pnrNo;
    }

    public String getTripType ()
    {
        return tripType;
    }

    public void setDepartureDate (String departureDate)
    {
        this.departureDate = departureDate;
    }

    public void setDestination (String destination)
    {
        this.destination = destination;
    }

    public void setLastName (String lastName)
    {
        this.lastName = lastName;
    }

    public void setNoOfItinerary (String noOfItinerary)
    {
        this.noOfItinerary = noOfItinerary;
    }

    public void setNoOfPax (String passengerCount)
    {
        this.passengerCount = passengerCount;
    }

    public void setOrigin (String origin)
    {
        this.origin = origin;
    }

    public void setPnrNo (String pnrNo)
    {
        this.pnrNo = pnrNo;
    }

    public void setTripType (String tripType)
    {
        this.tripType = tripType;
    }

    @Override
    public String toString()
    {
        // The label reads ClassPojo rather than the class name, and the passenger count is printed
        // under the key noOfPax.
        return "ClassPojo [pnrNo = "+pnrNo+", lastName = "+lastName+", departureDate = "+departureDate+", origin = "+origin+", noOfPax = "+passengerCount+", tripType = "+tripType+", noOfItinerary = "+noOfItinerary+", destination = "+destination+"]";
    }
}
