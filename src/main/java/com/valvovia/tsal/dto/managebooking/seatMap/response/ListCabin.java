/*
 * Describes one cabin of a seat map by its cabin number, together with the cabin's own column and
 * row lists.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;
import java.util.List;

public class ListCabin implements Serializable {
    private String cabinNo;

    /**
     * Neither list is initialised, unlike those in SeatMapRes, so both getters return null until
     * the matching setter runs, and callers must check before iterating.
     */
    private List<ListColumn> listColumn;

    private List<ListRow> listRow;

    public String getCabinNo() {
        return cabinNo;
    }

    public List<ListColumn> getListColumn() {
        return listColumn;
    }

    public List<ListRow> getListRow() {
        return listRow;
    }

    public void setCabinNo(String cabinNo) {
        this.cabinNo = cabinNo;
    }

    public void setListColumn(List<ListColumn> listColumn) {
        this.listColumn = listColumn;
    }

    public void setListRow(List<ListRow> listRow) {
        this.listRow = listRow;
    }
}
