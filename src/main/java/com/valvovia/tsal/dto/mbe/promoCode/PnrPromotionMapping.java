/*
 * Serializable bean of ten String fields and one int, px, with plain accessors and a toString that
 * lists all eleven in an order unlike the declarations. PnrPromotionMappingReq wraps it.
 * PnrPromotionMappingRes has the same field names but declares px as a String.
 */
package com.valvovia.tsal.dto.mbe.promoCode;

import java.io.Serializable;

public class PnrPromotionMapping implements Serializable
{
    private String co;

    private String de;

    private String od;

    private String or;

    private String pc;

    private String pn;

    /**
     * pnr and pn are separate fields, each with its own getter and setter.
     */
    private String pnr;

    /**
     * Primitive int, so it defaults to 0 and cannot be null, unlike the String px in
     * PnrPromotionMappingRes. Moving a value between the two needs an explicit conversion such as
     * Integer.parseInt on the response text.
     */
    private int px;

    private String rbd;

    private String rd;

    private String tt;

    public String getCo ()
    {
        return co;
    }

    public String getDe ()
    {
        return de;
    }

    public String getOd ()
    {
        return od;
    }

    public String getOr ()
    {
        return or;
    }

    public String getPc ()
    {
        return pc;
    }

    public String getPn ()
    {
        return pn;
    }

    public String getPnr ()
    {
        return pnr;
    }

    public int getPx ()
    {
        return px;
    }

    public String getRbd ()
    {
        return rbd;
    }

    public String getRd ()
    {
        return rd;
    }

    public String getTt ()
    {
        return tt;
    }

    public void setCo (String co)
    {
        this.co = co;
    }

    public void setDe (String de)
    {
        this.de = de;
    }

    public void setOd (String od)
    {
        this.od = od;
    }

    public void setOr (String or)
    {
        this.or = or;
    }

    public void setPc (String pc)
    {
        this.pc = pc;
    }

    public void setPn (String pn)
    {
        this.pn = pn;
    }

    public void setPnr (String pnr)
    {
        this.pnr = pnr;
    }

    public void setPx (int px)
    {
        this.px = px;
    }

    public void setRbd (String rbd)
    {
        this.rbd = rbd;
    }

    public void setRd (String rd)
    {
        this.rd = rd;
    }

    public void setTt (String tt)
    {
        this.tt = tt;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [de = "+de+", co = "+co+", od = "+od+", px = "+px+", tt = "+tt+", or = "+or+", pc = "+pc+", pnr = "+pnr+", pn = "+pn+", rd = "+rd+", rbd = "+rbd+"]";
    }
}
