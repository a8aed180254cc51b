/*
 * Wraps a list of RetroStatusList rows; the setter keeps the caller's list reference as given.
 */
package com.valvovia.tsal.dto;

import java.util.List;

public class DalnoZoStatusDTO {

	private List<RetroStatusList> retros;


	public List<RetroStatusList> getRetros(){
		return retros;
	}
	public void setRetros(List<RetroStatusList> list) {
		retros =list;
	}
}
