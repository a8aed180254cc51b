/*
 * Groups the lookup lists that go with a seat map: facilities, seat characteristics and seat
 * occupations.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeatMapDictionary implements Serializable {
    /**
     * All three lists start empty and the getters hand out the live lists, so callers may append
     * to them, while the setters swap in the given list without copying.
     */
    private List<ListFacility> listFacility=new ArrayList<>();

    /**
     * The field name is plural, so the bean property is listSeatCharacteristics, unlike the
     * singular names of the other two lists.
     */
    private List<ListSeatCharacteristic> listSeatCharacteristics=new ArrayList<>();

    private List<ListSeatOccupation> listSeatOccupation=new ArrayList<>();

    public List<ListFacility> getListFacility() {
        return listFacility;
    }

    public List<ListSeatCharacteristic> getListSeatCharacteristics() {
        return listSeatCharacteristics;
    }

    public List<ListSeatOccupation> getListSeatOccupation() {
        return listSeatOccupation;
    }

    public void setListFacility(List<ListFacility> listFacility) {
        this.listFacility = listFacility;
    }

    public void setListSeatCharacteristics(List<ListSeatCharacteristic> listSeatCharacteristics) {
        this.listSeatCharacteristics = listSeatCharacteristics;
    }

    public void setListSeatOccupation(List<ListSeatOccupation> listSeatOccupation) {
        this.listSeatOccupation = listSeatOccupation;
    }
}
