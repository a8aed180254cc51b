/*
 * Serializable wrapper around an ArrayList of SourceCountryList entries, which are themselves
 * Serializable so the list can be serialised with it.
 */
package com.valvovia.tsal.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class SourceCountry implements Serializable {

	private ArrayList<SourceCountryList> sourceCountryList;

	public ArrayList<SourceCountryList> getSourceCountryList() {
		return sourceCountryList;
	}

	public void setSourceCountryList(ArrayList<SourceCountryList> sourceCountryList) {
		this.sourceCountryList = sourceCountryList;
	}

	/**
	 * Renders the list through ArrayList's toString, which calls SourceCountryList.toString for
	 * each element; an unset list prints as null.
	 */
	@Override
	public String toString() {
		return "SourceCountry{" +
				"sourceCountryList=" + sourceCountryList +
				'}';
	}
}
