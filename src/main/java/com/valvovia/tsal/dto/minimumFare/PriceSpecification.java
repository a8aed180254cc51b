/*
 * Price details for one fare: currency code and symbol, a sold-out flag, a local total and a USD
 * total, all stored as given with no conversion between them.
 */
package com.valvovia.tsal.dto.minimumFare;

public class PriceSpecification {
    private String currencyCode;
    private String currencySymbol;
    /**
     * Boxed Boolean, so null (unknown) stays distinct from false.
     */
    private Boolean soldOut;
    /**
     * Whole numbers only, unlike the Double USD total, and it reads 0 when never set.
     */
    private int totalPrice;
    private Double usdTotalPrice;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Boolean getSoldOut() {
        return soldOut;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public Double getUsdTotalPrice() {
        return usdTotalPrice;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setSoldOut(Boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUsdTotalPrice(Double usdTotalPrice) {
        this.usdTotalPrice = usdTotalPrice;
    }
}
