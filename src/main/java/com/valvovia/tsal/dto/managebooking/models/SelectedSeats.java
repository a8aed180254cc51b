/*
 * Collects SelectedSeat entries into a single Serializable list.
 */
package com.valvovia.tsal.dto.managebooking.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedSeats implements Serializable {
    /**
     * The list starts as an empty ArrayList, so getSelectedSeat returns an empty list rather than
     * null. It can only return null if setSelectedSeat is passed null.
     */
    private List<SelectedSeat> selectedSeat = new ArrayList<>();

    public List<SelectedSeat> getSelectedSeat ()
    {
        return selectedSeat;
    }

    public void setSelectedSeat (List<SelectedSeat> selectedSeat)
    {
        this.selectedSeat = selectedSeat;
    }
}
