package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * A banner image as the server lists it.
 */
public class BannerImageDOT implements Serializable {

	private String imageId;
	private String imagePath;
	private String redirectURL;

	public String getImageId() {
		return imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getRedirectURL() {
		return redirectURL;
	}
}
