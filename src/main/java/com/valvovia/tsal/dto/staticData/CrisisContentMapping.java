package com.valvovia.tsal.dto.staticData;

import java.io.Serializable;

/**
 * One crisis-content item of the static data: a name and its text.
 */
public class CrisisContentMapping implements Serializable {

	private String itemName;
	private String description;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
