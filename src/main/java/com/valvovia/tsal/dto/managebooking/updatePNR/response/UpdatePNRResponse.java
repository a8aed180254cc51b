/*
 * Wraps a single UpdatePNRRes under one property as the outer envelope; the field stays null until
 * setUpdatePNRRes is called.
 */
package com.valvovia.tsal.dto.managebooking.updatePNR.response;

import java.io.Serializable;

public class UpdatePNRResponse implements Serializable {
    private UpdatePNRRes updatePNRRes;

    public UpdatePNRRes getUpdatePNRRes() {
        return this.updatePNRRes;
    }

    public void setUpdatePNRRes(UpdatePNRRes updatePNRRes) {
        this.updatePNRRes = updatePNRRes;
    }
}
