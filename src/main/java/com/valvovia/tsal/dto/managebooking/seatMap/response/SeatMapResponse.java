/*
 * Wraps one SeatMapRes under a seatMapRes property and is Serializable, and the inner body stays
 * null until set.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;

public class SeatMapResponse implements Serializable {
    private SeatMapRes seatMapRes;

    public SeatMapRes getSeatMapRes() {
        return seatMapRes;
    }

    public void setSeatMapRes(SeatMapRes seatMapRes) {
        this.seatMapRes = seatMapRes;
    }
}
