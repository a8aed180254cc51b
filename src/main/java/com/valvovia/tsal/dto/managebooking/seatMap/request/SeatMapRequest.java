/*
 * Wraps a single SeatMapReq under a seatMapReq property and adds no logic, so the inner request
 * stays null until setSeatMapReq is called.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.request;

public class SeatMapRequest {
    private SeatMapReq seatMapReq;

    public SeatMapReq getSeatMapReq() {
        return seatMapReq;
    }

    public void setSeatMapReq(SeatMapReq seatMapReq) {
        this.seatMapReq = seatMapReq;
    }
}
