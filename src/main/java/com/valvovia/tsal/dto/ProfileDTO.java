package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * A member's name block in customer requests and responses.
 */
public class ProfileDTO implements Serializable {

	private String title;
	private String firstName;
	private String middleName;
	private String lastName;
	private String gender;
	private String birthDate;
	private String nameOnCard;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}
}
