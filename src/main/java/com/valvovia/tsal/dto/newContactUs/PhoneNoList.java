package com.valvovia.tsal.dto.newContactUs;

import java.io.Serializable;

/**
 * A phone number with its category.
 */
public class PhoneNoList implements Serializable {

	private String category;
	private String value;

	public String getCategory() {
		return category;
	}

	public String getValue() {
		return value;
	}
}
