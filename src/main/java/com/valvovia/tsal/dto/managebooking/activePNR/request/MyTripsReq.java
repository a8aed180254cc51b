/*
 * Wraps one ActivePnrReq in a field named customer, which is read and written through
 * getActivePnrReq and setActivePnrReq.
 */
package com.valvovia.tsal.dto.managebooking.activePNR.request;

public class MyTripsReq
{
    private ActivePnrReq customer;

    public ActivePnrReq getActivePnrReq() {
        return customer;
    }

    public void setActivePnrReq(ActivePnrReq customer) {
        this.customer = customer;
    }
}
