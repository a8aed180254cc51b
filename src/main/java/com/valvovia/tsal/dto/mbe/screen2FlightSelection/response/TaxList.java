/*
 * Taxes for a passenger fare, kept as three string lists holding codes, values and descriptions.
 */
package com.valvovia.tsal.dto.mbe.screen2FlightSelection.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaxList implements Serializable{

    /**
     * The three lists start empty and their setters replace each one on its own, so nothing here
     * keeps them the same length. A reader pairing them by index must check the sizes, and because
     * values are strings, summing them needs parsing.
     */
    @Expose
    private List<String> taxCode = new ArrayList<>();
    @Expose
    private List<String> taxValue = new ArrayList<>();
    @Expose
    private List<String> taxDescription = new ArrayList<>();

    public List<String> getTaxCode() {
        return taxCode;
    }

    public List<String> getTaxDescription() {
        return taxDescription;
    }

    public List<String> getTaxValue() {
        return taxValue;
    }

    public void setTaxCode(List<String> taxCode) {
        this.taxCode = taxCode;
    }

    public void setTaxDescription(List<String> taxDescription) {
        this.taxDescription = taxDescription;
    }

    public void setTaxValue(List<String> taxValue) {
        this.taxValue = taxValue;
    }

}
