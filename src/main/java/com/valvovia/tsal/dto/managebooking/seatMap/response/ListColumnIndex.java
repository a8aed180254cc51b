/*
 * Describes one seat in a row by its index, occupation, status and characteristics, and Lombok
 * generates every accessor.
 */
package com.valvovia.tsal.dto.managebooking.seatMap.response;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Getter
@Setter
public class ListColumnIndex implements Serializable {
    private String index;

    /**
     * Starts as an empty list, but the generated setter can still replace it with null.
     */
    private List<ListCharacteristic> listCharacteristic=new ArrayList<>();

    private String seatOccupation;

    private String seatStatus;

}
