/*
 * Holds the body of a seat-map reply: the same flight fields as SeatMapReq, plus the aircraft
 * type, cabin class, seat layout, a SeatMapDictionary and reply headers. The layout can be read as
 * a flat list of columns and rows, or per cabin through listCabin, where each ListCabin carries
 * its own columns and rows. Each ListRow in turn holds ListColumnIndex seats. Accessors store and
 * return references without copying.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.response;

import com.valvovia.tsal.dto.mbe.Headers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeatMapRes implements Serializable {
    private String aircraftType;

    private String airlineCode;

    private String boardDate;

    /**
     * The request names this field bookingClass, and nothing in this class links the two.
     */
    private String cabinClass;

    private String destinationCode;

    private String flightNo;

    /**
     * Left null by default, whereas listColumn and listRow start as empty lists, so check this one
     * before iterating.
     */
    private List<ListCabin> listCabin;

    /**
     * Starts empty, and the getter returns the live list, so columns can be added through it.
     */
    private List<ListColumn> listColumn=new ArrayList<>();

    private List<ListRow> listRow =new ArrayList<>();

    private String originCode;

    /**
     * This is the mbe package's Headers, not the managebooking.utils Headers used by SeatMapReq.
     */
    private Headers headers;

    /**
     * Stays null until set, so callers reading the dictionary must check for null first.
     */
    private SeatMapDictionary seatMapDictionary;

    public String getAircraftType() {
        return aircraftType;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getBoardDate() {
        return boardDate;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public Headers getHeaders() {
        return headers;
    }

    public List<ListCabin> getListCabin() {
        return listCabin;
    }

    public List<ListColumn> getListColumn() {
        return listColumn;
    }

    public List<ListRow> getListRow() {
        return listRow;
    }

    public String getOriginCode() {
        return originCode;
    }

    public SeatMapDictionary getSeatMapDictionary() {
        return seatMapDictionary;
    }

    public void setAircraftType(String aircraftType) {
        this.aircraftType = aircraftType;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setBoardDate(String boardDate) {
        this.boardDate = boardDate;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setListCabin(List<ListCabin> listCabin) {
        this.listCabin = listCabin;
    }

    public void setListColumn(List<ListColumn> listColumn) {
        this.listColumn = listColumn;
    }

    public void setListRow(List<ListRow> listRow) {
        this.listRow = listRow;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setSeatMapDictionary(SeatMapDictionary seatMapDictionary) {
        this.seatMapDictionary = seatMapDictionary;
    }
}
