/*
 * Request body for fetching fares: it bundles Headers, the chosen flights by id and a
 * recommendation id, and is nested inside Screen2ReqDTO for Gson to write as JSON.
 */
package com.valvovia.tsal.dto.mbe.screen2FlightSelection;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.Headers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FareReq implements Serializable {


    @Expose
    private Headers headers;
    @Expose
    private List<ListFlight> listFlight = new ArrayList<>();
    @Expose
    private Integer recommendationId;

    public Headers getHeaders() {
        return headers;
    }

    public List<ListFlight> getListFlight() {
        return listFlight;
    }

    public Integer getRecommendationId() {
        return recommendationId;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setListFlight(List<ListFlight> listFlight) {
        this.listFlight = listFlight;
    }

    public void setRecommendationId(Integer recommendationId) {
        this.recommendationId = recommendationId;
    }

}
