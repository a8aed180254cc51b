/*
 * Wraps one UpdatePNRReq under an updatePNRReq property, and the inner request stays null until
 * set.
 */
package com.valvovia.tsal.dto.managebooking.updatePNR.request;

public class UpdatePNRRequest {
    private UpdatePNRReq updatePNRReq;

    public UpdatePNRReq getUpdatePNRReq() {
        return updatePNRReq;
    }

    public void setUpdatePNRReq(UpdatePNRReq updatePNRReq) {
        this.updatePNRReq = updatePNRReq;
    }
}
