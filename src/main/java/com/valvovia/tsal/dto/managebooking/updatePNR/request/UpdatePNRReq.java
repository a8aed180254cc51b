/*
 * Bundles request headers with the per-passenger updates for a PNR.
 */
package com.valvovia.tsal.dto.managebooking.updatePNR.request;

import com.valvovia.tsal.dto.managebooking.utils.Headers;

import java.util.ArrayList;
import java.util.List;

public class UpdatePNRReq {
    private Headers headers;

    /**
     * Starts empty, so entries can be appended through the getter, but the setter replaces the
     * reference and accepts null.
     */
    private List<PaxUpdateList> paxUpdateList=new ArrayList<>();

    public Headers getHeaders() {
        return headers;
    }

    public List<PaxUpdateList> getPaxUpdateList() {
        return paxUpdateList;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setPaxUpdateList(List<PaxUpdateList> paxUpdateList) {
        this.paxUpdateList = paxUpdateList;
    }
}
