package com.valvovia.tsal.dto.newContactUs;

import java.io.Serializable;

/**
 * An e-mail address with its category.
 */
public class EmailIDList implements Serializable {

	private String category;
	private String value;

	public String getCategory() {
		return category;
	}

	public String getValue() {
		return value;
	}
}
