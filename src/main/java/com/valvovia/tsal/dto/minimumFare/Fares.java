/*
 * One fare entry within a Histogram day, holding only a PriceSpecification reference that stays
 * null until set.
 */
package com.valvovia.tsal.dto.minimumFare;

public class Fares {
    private PriceSpecification priceSpecification;

    public PriceSpecification getPriceSpecification() {
        return priceSpecification;
    }

    public void setPriceSpecification(PriceSpecification priceSpecification) {
        this.priceSpecification = priceSpecification;
    }
}
