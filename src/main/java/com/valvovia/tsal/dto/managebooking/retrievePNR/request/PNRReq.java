/*
 * Pairs a RetrievePNRReq with a utils Headers object at the outer level.
 */
package com.valvovia.tsal.dto.managebooking.retrievePNR.request;

import com.valvovia.tsal.dto.managebooking.utils.Headers;

public class PNRReq {
    private RetrievePNRReq retrievePNRReq;
    /**
     * RetrievePNRReq carries its own headers field as well. The same request can therefore hold
     * Headers in two places, and each one is set independently.
     */
    private Headers headers;

    public Headers getHeaders() {
        return headers;
    }
    public RetrievePNRReq getRetrievePNRReq() {
        return retrievePNRReq;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setRetrievePNRReq(RetrievePNRReq retrievePNRReq) {
        this.retrievePNRReq = retrievePNRReq;
    }
}
