/*
 * Wraps one PromoCodeReq under the promoCodeReq member, which is null until set. The class does
 * not implement Serializable.
 */
package com.valvovia.tsal.dto.mbe.promoCode;

public class PromoReqDTO
{
    private PromoCodeReq promoCodeReq;

    public PromoCodeReq getPromoCodeReq ()
    {
        return promoCodeReq;
    }

    public void setPromoCodeReq (PromoCodeReq promoCodeReq)
    {
        this.promoCodeReq = promoCodeReq;
    }

}
