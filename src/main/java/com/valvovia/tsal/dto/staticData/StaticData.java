/*
 * Outermost wrapper for static data: its one exposed field holds the Integrated bundle and stays
 * null until deserialized or set.
 */
package com.valvovia.tsal.dto.staticData;

import com.google.gson.annotations.Expose;

public class StaticData {

    @Expose
    private Integrated integrated;


    public Integrated getIntegrated() {
        return integrated;
    }

    public void setIntegrated(Integrated integrated) {
        this.integrated = integrated;
    }

}
