/*
 * Wraps one ManageBooking under the manageBooking field.
 */
package com.valvovia.tsal.dto.managebooking.retrievePNR.request;

public class ManageBookingReq {
    private ManageBooking manageBooking;

    public ManageBooking getManageBooking() {
        return manageBooking;
    }

    public void setManageBooking(ManageBooking manageBooking) {
        this.manageBooking = manageBooking;
    }
    /**
     * The nested ManageBooking's own toString is inlined here. If the field is null, the output
     * shows manageBooking=null.
     */
    @Override
    public String toString() {
        return "ManageBookingReq{" +
                "manageBooking=" + manageBooking +
                '}';
    }
    
    
}
