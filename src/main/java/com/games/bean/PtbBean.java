/*
 * A balance reply that adds an integer amount to the fields of ResultBean.
 */
package com.games.bean;

/**
 * Platform-coin balance reply. amount is in fen.
 */
public class PtbBean extends ResultBean {
	private static final long serialVersionUID = 1L;

	int amount;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
