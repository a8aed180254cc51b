/*
 * Describes one banner by a numeric id, an image url and a redirect url, and can be built from a
 * BannerImageDOT transfer object.
 */
package com.valvovia.tsal.models;

import com.valvovia.tsal.dto.BannerImageDOT;

public class BannerImage {

    private int id;
    private String redirectUrl;
    private String url;

    /**
     * Leaves id at 0 and both urls null.
     */
    public BannerImage() {
    }

    public BannerImage(int id) {
        this.id = id;
    }

    /**
     * Converts the string image id with Integer.parseInt, so "42" gives 42, while a null, blank or
     * non-numeric id throws NumberFormatException before any field is set.
     */
    public BannerImage(BannerImageDOT imageDOT) {
        id = Integer.parseInt(imageDOT.getImageId());
        url = imageDOT.getImagePath();
        redirectUrl = imageDOT.getRedirectURL();
    }

    public int getId() {
        return id;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
