package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;

/**
 * A facility entry of the seat-map dictionary.
 */
public class ListFacility implements Serializable {
}
