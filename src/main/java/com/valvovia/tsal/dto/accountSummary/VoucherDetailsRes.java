/*
 * Wraps one VoucherDetailsResponse object under the field voucherDetailsRes, reached through its
 * getter and setter; it is null until set.
 */
package com.valvovia.tsal.dto.accountSummary;

public class VoucherDetailsRes {
    private VoucherDetailsResponse voucherDetailsRes;

    public VoucherDetailsResponse getVoucherDetailsRes() {
        return this.voucherDetailsRes;
    }

    public void setVoucherDetailsRes(VoucherDetailsResponse voucherDetailsRes) {
        this.voucherDetailsRes = voucherDetailsRes;
    }
}
