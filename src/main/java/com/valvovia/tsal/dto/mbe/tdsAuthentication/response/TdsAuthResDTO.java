/*
 * Wraps a single TdsAuthRes so it travels under one tdsAuthRes property; the wrapped value is null
 * until set.
 */
package com.valvovia.tsal.dto.mbe.tdsAuthentication.response;

import java.io.Serializable;

public class TdsAuthResDTO implements Serializable {
    private TdsAuthRes tdsAuthRes;

    public TdsAuthRes getTdsAuthRes() {
        return tdsAuthRes;
    }

    public void setTdsAuthRes(TdsAuthRes tdsAuthRes) {
        this.tdsAuthRes = tdsAuthRes;
    }
}
