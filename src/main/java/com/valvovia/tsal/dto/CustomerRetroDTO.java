/*
 * Pairs a user id with a DalnoZoStatusDTO; both fields are null until set, and the getters return
 * them as stored.
 */
package com.valvovia.tsal.dto;

public class CustomerRetroDTO {
	private DalnoZoStatusDTO dalnoZoDto;
	private String userId;
	public DalnoZoStatusDTO getDalnoZoDto() {
		return dalnoZoDto;
	}
	public String getUserId() {
		return userId;
	}
	public void setDalnoZoDto(DalnoZoStatusDTO dalnoZoDto) {
		this.dalnoZoDto = dalnoZoDto;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	

}
