/*
 * Holds one seat-map column as a characteristic string and an index string, each stored and
 * returned unchanged.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;

public class ListColumn implements Serializable {
    private String characteristic;

    /**
     * The index is text, not a number, so sorting or comparing columns by it needs parsing first.
     */
    private String index;

    public String getCharacteristic() {
        return characteristic;
    }

    public String getIndex() {
        return index;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
