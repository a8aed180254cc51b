/*
 * Serializable wrapper that nests one PnrPromotionMapping under the pnrPromotionMapping member,
 * which is null until set.
 */
package com.valvovia.tsal.dto.mbe.promoCode;

import java.io.Serializable;

public class PnrPromotionMappingReq implements Serializable {

	private PnrPromotionMapping pnrPromotionMapping;

	public PnrPromotionMapping getPnrPromotionMapping() {
		return pnrPromotionMapping;
	}

	public void setPnrPromotionMapping(PnrPromotionMapping pnrPromotionMapping) {
		this.pnrPromotionMapping = pnrPromotionMapping;
	}

	@Override
	public String toString() {
		// Uses a brace style, unlike the ClassPojo label in the other toString methods.
		return "PnrPromotionMappingReq{" +
				"pnrPromotionMapping=" + pnrPromotionMapping +
				'}';
	}
}
