package com.valvovia.tsal.dto.accountSummary;

import java.io.Serializable;
import java.util.List;

/**
 * The voucher list of a member.
 */
public class VoucherDetailsResponse implements Serializable {

	private List<Vouchers> vouchers;

	public List<Vouchers> getVouchers() {
		return vouchers;
	}
}
