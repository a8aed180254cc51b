/*
 * Mutable flat row shared by the contact and office lists: a title, an address, and one phone and
 * one e-mail, each paired with its own category string. Office, PhoneNoList and EmailIDList hold
 * many categorised values, but a row holds exactly one of each. Every field stays null until its
 * setter runs.
 */
package com.valvovia.tsal.dto.newContactUs;

import java.io.Serializable;

/**
 * One row of the contact and office lists.
 */
public class NewContactUsAdapterPojo implements Serializable {

	private String title;
	private String address;
	private String phone;
	private String phoneCategory;
	private String email;
	private String emailCategory;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneCategory() {
		return phoneCategory;
	}

	public void setPhoneCategory(String phoneCategory) {
		this.phoneCategory = phoneCategory;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailCategory() {
		return emailCategory;
	}

	public void setEmailCategory(String emailCategory) {
		this.emailCategory = emailCategory;
	}
}
