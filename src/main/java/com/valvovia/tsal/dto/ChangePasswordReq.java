package com.valvovia.tsal.dto;

import com.valvovia.tsal.models.Customer;

public class ChangePasswordReq {

    /**
     * This is the models Customer, not com.valvovia.tsal.dto.Customer.
     */
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
