/*
 * Serializable wrapper nesting one PromoCodeResDTO under the member promoCodeRes, which is null
 * until set.
 */
package com.valvovia.tsal.dto.mbe.promoCode;

import java.io.Serializable;

public class PromoResDTO implements Serializable {

    private PromoCodeResDTO promoCodeRes;

    public PromoCodeResDTO getPromoCodeRes() {
        return promoCodeRes;
    }

    public void setPromoCodeRes(PromoCodeResDTO promoCodeRes) {
        this.promoCodeRes = promoCodeRes;
    }

}
