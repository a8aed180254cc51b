/*
 * Request bean of eleven String fields and an int px, each with a plain getter and setter, and it
 * does not implement Serializable. PromoReqDTO nests it under promoCodeReq. It shares the field
 * names de, od, or, pc, rd, tt and px with PnrPromotionMapping and adds cc, ch, ffid, rm and ti.
 */
package com.valvovia.tsal.dto.mbe.promoCode;

public class PromoCodeReq
{
    private String cc;

    private String ch;

    private String de;

    private String ffid;

    private String od;

    private String or;

    private String pc;

    /**
     * Primitive int, so it reads 0 when never set and cannot be null, while every other field here
     * starts as null.
     */
    private int px;

    private String rd;

    private String rm;

    private String ti;

    private String tt;

    public String getCc ()
    {
        return cc;
    }

    public String getCh ()
    {
        return ch;
    }

    public String getDe ()
    {
        return de;
    }

    public String getFfid ()
    {
        return ffid;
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

    public int getPx ()
    {
        return px;
    }

    public String getRd ()
    {
        return rd;
    }

    public String getRm ()
    {
        return rm;
    }

    public String getTi ()
    {
        return ti;
    }

    public String getTt ()
    {
        return tt;
    }

    public void setCc (String cc)
    {
        this.cc = cc;
    }

    public void setCh (String ch)
    {
        this.ch = ch;
    }

    public void setDe (String de)
    {
        this.de = de;
    }

    public void setFfid (String ffid)
    {
        this.ffid = ffid;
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

    public void setPx (int px)
    {
        this.px = px;
    }

    public void setRd (String rd)
    {
        this.rd = rd;
    }

    public void setRm (String rm)
    {
        this.rm = rm;
    }

    public void setTi (String ti)
    {
        this.ti = ti;
    }

    public void setTt (String tt)
    {
        this.tt = tt;
    }

    @Override
    public String toString()
    {
        // Lists all twelve fields in an order unrelated to the declarations. The int px prints as
        // a number and null strings print as null.
        return "ClassPojo [de = "+de+", ffid = "+ffid+", od = "+od+", rm = "+rm+", px = "+px+", tt = "+tt+", or = "+or+", pc = "+pc+", ch = "+ch+", rd = "+rd+", cc = "+cc+", ti = "+ti+"]";
    }
}
