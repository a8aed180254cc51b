package com.valvovia.tsal.dto;

public class ContactDTO {
	
	private PhoneDTO phone;
	private EmailDTO email;

	/**
	 * The no-arg form leaves both phone and email null.
	 */
	public ContactDTO() {}
	
	/**
	 * This sets only the phone, so email stays null until setEmail is called.
	 */
	public ContactDTO (PhoneDTO phone) {
		this.phone = phone;
	}
	
	public EmailDTO getEmail() {
		return email;
	}
	
	public PhoneDTO getPhone() {
		return phone;
	}
	
	public void setEmail(EmailDTO email) {
		this.email = email;
	}

	public void setPhone(PhoneDTO phone) {
		this.phone = phone;
	}
}
