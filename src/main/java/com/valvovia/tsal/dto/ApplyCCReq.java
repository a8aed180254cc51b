package com.valvovia.tsal.dto;

public class ApplyCCReq {
    /**
     * This is com.valvovia.tsal.dto.Customer, a different type from the models Customer used by
     * ChangePasswordReq. There is no setter.
     */
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

}
