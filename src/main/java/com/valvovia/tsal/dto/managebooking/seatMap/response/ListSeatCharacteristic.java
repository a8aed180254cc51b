package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;

/**
 * A seat characteristic of the seat-map dictionary.
 */
public class ListSeatCharacteristic implements Serializable {
}
