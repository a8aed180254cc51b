package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;

/**
 * A characteristic of a seat-map column.
 */
public class ListCharacteristic implements Serializable {
}
