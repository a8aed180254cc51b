/*
 * Holds a title, first and last name, and birth date, all as strings. The class has only setters,
 * so nothing in it reads the values back.
 */
package com.valvovia.tsal.dto.accountSummary;

import java.io.Serializable;

/**
 * A nominee's name and birth date.
 */
public class Profile implements Serializable {

	private String title;
	private String firstName;
	private String lastName;
	private String birthDate;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
}
