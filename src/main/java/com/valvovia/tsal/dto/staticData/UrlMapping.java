/*
 * Serializable, Gson-exposed pair linking an item name to a URL string; the upper-case URL field
 * maps to the JSON key "URL" under Gson's default naming.
 */
package com.valvovia.tsal.dto.staticData;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UrlMapping implements Serializable {

    @Expose
    private String itemName;
    @Expose
    private String URL;

    public String getItemName() {
        return itemName;
    }

    public String getURL() {
        return URL;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
