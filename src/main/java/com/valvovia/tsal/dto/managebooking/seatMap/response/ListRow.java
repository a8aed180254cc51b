/*
 * Describes one seat-map row by its row index, an exit-row flag and the seats it holds as
 * ListColumnIndex entries.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListRow implements Serializable {
    /**
     * Starts empty, and the getter returns the live list, so seats can be appended directly.
     */
    private List<ListColumnIndex> listColumnIndex=new ArrayList<>();

    private String rowIndex;

    /**
     * This Boolean wrapper can be null. Its accessors are getExitRow and setExitRow, so the bean
     * property is exitRow.
     */
    private Boolean isExitRow;

    public Boolean getExitRow() {
        return isExitRow;
    }

    public List<ListColumnIndex> getListColumnIndex() {
        return listColumnIndex;
    }

    public String getRowIndex() {
        return rowIndex;
    }

    public void setExitRow(Boolean isExitRow) {
        this.isExitRow = isExitRow;
    }

    public void setListColumnIndex(List<ListColumnIndex> listColumnIndex) {
        this.listColumnIndex = listColumnIndex;
    }

    public void setRowIndex(String rowIndex) {
        this.rowIndex = rowIndex;
    }
}
