/*
 * Carries one customer object, with a getter and a setter.
 */
package com.valvovia.tsal.dto.accountSummary;

public class AccountSummaryReq {
    /**
     * Fully qualified, since the plain name Customer would resolve to this package's own Customer
     * class.
     */
    private com.valvovia.tsal.dto.Customer customer;

    public com.valvovia.tsal.dto.Customer getCustomer() {
        return this.customer;
    }

    public void setCustomer(com.valvovia.tsal.dto.Customer customer) {
        this.customer = customer;
    }
}
