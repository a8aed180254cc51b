/*
 * Pairs one traveller id, an int, with one seat number, a String.
 */
package com.valvovia.tsal.dto.managebooking.models;

public class SelectedSeat {
    /**
     * This is the only constructor, so the class has no no-arg constructor. travellerId is an int
     * here, unlike the String travellerId in PaxPNR.
     */
    public SelectedSeat(int travellerId, String seatNumber) {
        this.travellerId = travellerId;
        this.seatNumber = seatNumber;
    }
    private String seatNumber;

    private int travellerId;

    public String getSeatNumber ()
    {
        return seatNumber;
    }

    public int getTravellerId ()
    {
        return travellerId;
    }

    public void setSeatNumber (String seatNumber)
    {
        this.seatNumber = seatNumber;
    }

    public void setTravellerId (int travellerId)
    {
        this.travellerId = travellerId;
    }
}
