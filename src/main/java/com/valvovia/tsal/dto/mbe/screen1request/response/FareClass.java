/*
 * Holds two public, directly assigned strings: a fare sequence class and its description.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import java.io.Serializable;

public class FareClass implements Serializable {

    public String fareSeqClass;
    public String fareSeqClassDesc;

    public FareClass() {
    }
}
