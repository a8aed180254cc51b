package com.valvovia.tsal.dto;

public class AccountStatementDTO {

	/**
	 * The field shares its type's name, so inside this class that name in an expression refers to
	 * the field.
	 */
	private MemberProfileSummary MemberProfileSummary;

	/**
	 * These bean accessors expose the property as meberProfileSummary, not memberProfileSummary.
	 */
	public MemberProfileSummary getMeberProfileSummary() {
		return MemberProfileSummary;
	}

	public void setMeberProfileSummary(MemberProfileSummary memberProfileSummary) {
		MemberProfileSummary = memberProfileSummary;
	}
}
