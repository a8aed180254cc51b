/*
 * Lists the active booking rows, as ActivePnrMobileRes items, for one response.
 */
package com.valvovia.tsal.dto.managebooking.activePNR.response;

import java.io.Serializable;
import java.util.List;

public class MyTripsRes implements Serializable {
    /**
     * The list starts out null and stays null until setActivePnrMobileRes is called. The accessors
     * use a different name from the field.
     */
    private List<ActivePnrMobileRes> activePnrRes;

    public List<ActivePnrMobileRes> getActivePnrMobileRes() {
        return activePnrRes;
    }

    public void setActivePnrMobileRes(List<ActivePnrMobileRes> activePnrRes) {
        this.activePnrRes = activePnrRes;
    }
}
