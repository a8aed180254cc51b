/*
 * Mutable bean for one traveller that holds names, title, DOB, paxType, ffpNo, airlinesCode,
 * travellerCode and travellerId, associateAdultId, a name checkbox flag, and nested ContactDetails
 * and PassportDetails. Every field except contactDetails carries @Expose, so an expose-only Gson
 * writes all of them but the contact details. The accessors only read and write fields, and
 * nothing is validated here.
 */
package com.valvovia.tsal.dto.mbe;

import com.google.gson.annotations.Expose;
import com.valvovia.tsal.dto.mbe.screen3paxReq.ContactDetails;
import com.valvovia.tsal.dto.mbe.screen3paxReq.PassportDetails;

import java.io.Serializable;

public class Passenger implements Serializable {

	@Expose
	private String DOB;
	@Expose
	private String airlinesCode;
	/**
	 * associateAdultId and travellerId are Integer, so each stays null until set rather than
	 * reading 0.
	 */
	@Expose
	private Integer associateAdultId;
	private ContactDetails contactDetails;
	@Expose
	private String ffpNo;
	@Expose
	private String firstName;
	@Expose
	private String lastName;
	@Expose
	private String middleName;
	/**
	 * Primitive boolean, so it reads false when never set or absent from input, and it can never
	 * be null.
	 */
	@Expose
	private boolean nameCheckBox;
	@Expose
	private PassportDetails passportDetails;
	@Expose
	private String paxType;
	@Expose
	private String title;
	@Expose
	private String travellerCode;
	@Expose
	private Integer travellerId;

	public String getAirlinesCode() {
		return airlinesCode;
	}

	public Integer getAssociateAdultId() {
		return associateAdultId;
	}

	public ContactDetails getContactDetails() {
		return contactDetails;
	}

	/**
	 * The getter name starts with two capitals, so JavaBeans introspection keeps the property name
	 * as DOB rather than lowercasing it.
	 */
	public String getDOB() {
		return DOB;
	}

	public String getFfpNo() {
		return ffpNo;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public PassportDetails getPassportDetails() {
		return passportDetails;
	}

	public String getPaxType() {
		return paxType;
	}

	public String getTitle() {
		return title;
	}

	public String getTravellerCode() {
		return travellerCode;
	}

	public Integer getTravellerId() {
		return travellerId;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-based mappers still name the property
	 * nameCheckBox.
	 */
	public boolean isNameCheckBox() {
		return nameCheckBox;
	}

	public void setAirlinesCode(String airlinesCode) {
		this.airlinesCode = airlinesCode;
	}

	public void setAssociateAdultId(Integer associateAdultId) {
		this.associateAdultId = associateAdultId;
	}

	public void setContactDetails(ContactDetails contactDetails) {
		this.contactDetails = contactDetails;
	}

	/**
	 * Assigns the field directly. The parameter name differs from DOB only in case, so no this
	 * qualifier is needed.
	 */
	public void setDOB(String dOB) {
		DOB = dOB;
	}

	public void setFfpNo(String ffpNo) {
		this.ffpNo = ffpNo;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setNameCheckBox(boolean nameCheckBox) {
		this.nameCheckBox = nameCheckBox;
	}

	public void setPassportDetails(PassportDetails passportDetails) {
		this.passportDetails = passportDetails;
	}

	public void setPaxType(String paxType) {
		this.paxType = paxType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTravellerCode(String travellerCode) {
		this.travellerCode = travellerCode;
	}

	public void setTravellerId(Integer travellerId) {
		this.travellerId = travellerId;
	}

}
