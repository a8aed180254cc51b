/*
 * Wraps one AddPaxRes so that, with Gson's default naming, its JSON sits under an addPaxRes key.
 */
package com.valvovia.tsal.dto.mbe.screen3paxReq.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Screen3ResDTO implements Serializable{

	@Expose
    private AddPaxRes addPaxRes;

	public AddPaxRes getAddPaxRes() {
		return addPaxRes;
	}

	public void setAddPaxRes(AddPaxRes addPaxRes) {
		this.addPaxRes = addPaxRes;
	}
}
