/*
 * Holds five string values with plain getters and setters; nothing is parsed or checked.
 */
package com.valvovia.tsal.dto.accountSummary;

public class Vouchers {
    /**
     * appCode, awdDesc and stsDesc are returned exactly as set, null included.
     */
    private String appCode;
    private String awdDesc;
    private String stsDesc;
    /**
     * vldFrm and vldTo are kept as raw text, so any parsing of them, or any comparison between
     * them, is left to callers.
     */
    private String vldFrm;
    private String vldTo;

    public String getAppCode() {
        return this.appCode;
    }

    public String getAwdDesc() {
        return this.awdDesc;
    }

    public String getStsDesc() {
        return this.stsDesc;
    }

    public String getVldFrm() {
        return this.vldFrm;
    }

    public String getVldTo() {
        return this.vldTo;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAwdDesc(String awdDesc) {
        this.awdDesc = awdDesc;
    }

    public void setStsDesc(String stsDesc) {
        this.stsDesc = stsDesc;
    }

    public void setVldFrm(String vldFrm) {
        this.vldFrm = vldFrm;
    }

    public void setVldTo(String vldTo) {
        this.vldTo = vldTo;
    }
}
