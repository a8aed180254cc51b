package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;

/**
 * A seat occupation of the seat-map dictionary.
 */
public class ListSeatOccupation implements Serializable {
}
