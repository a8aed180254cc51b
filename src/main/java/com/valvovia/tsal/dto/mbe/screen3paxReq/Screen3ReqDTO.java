/*
 * Outer wrapper for the add-passenger request, holding one AddPaxReq that Gson writes under its
 * field name.
 */
package com.valvovia.tsal.dto.mbe.screen3paxReq;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Screen3ReqDTO implements Serializable {

    @Expose
    private AddPaxReq addPaxReq;

    public AddPaxReq getAddPaxReq() {
        return addPaxReq;
    }

    public void setAddPaxReq(AddPaxReq addPaxReq) {
        this.addPaxReq = addPaxReq;
    }

}
