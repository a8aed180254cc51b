/*
 * Result of a miles transfer held as three strings: the amount moved, the id it went to and the
 * remaining balance. Each is null until set.
 */
package com.valvovia.tsal.dto;

public class TransferMilesRes {
	

	
	private String pointsBalance;

	private String pointsTransferred;

	private String pointsTransferredTo;

	public String getPointsBalance() {
		return pointsBalance;
	}

	public String getPointsTransferred() {
		return pointsTransferred;
	}

	public String getPointsTransferredTo() {
		return pointsTransferredTo;
	}

	public void setPointsBalance(String pointsBalance) {
		this.pointsBalance = pointsBalance;
	}

	public void setPointsTransferred(String pointsTransferred) {
		this.pointsTransferred = pointsTransferred;
	}

	public void setPointsTransferredTo(String pointsTransferredTo) {
		this.pointsTransferredTo = pointsTransferredTo;
	}

	/**
	 * The output order differs from field order: transferred, then transferred-to, then balance. A
	 * null field prints as the word null.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [pointsTransferred = "+pointsTransferred+", pointsTransferredTo = "+pointsTransferredTo+", pointsBalance = "+pointsBalance+"]";
	}
}
