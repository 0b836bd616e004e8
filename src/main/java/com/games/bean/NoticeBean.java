/*
 * Holds seven int values, each with a plain getter and setter. All of them are 0 until set.
 */
package com.games.bean;

public class NoticeBean extends BaseBean{

	/**
	 * Each field is an int rather than a boolean, and the setters keep any int, so what a non-zero
	 * value means is left to the code that reads it.
	 */
	int active;
	int float_view;
	int gift;
	int money;
	int open;
	int setting;
	int user;
	public int getActive() {
		return active;
	}
	public int getFloat_view() {
		return float_view;
	}
	public int getGift() {
		return gift;
	}
	public int getMoney() {
		return money;
	}
	public int getOpen() {
		return open;
	}
	public int getSetting() {
		return setting;
	}
	public int getUser() {
		return user;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public void setFloat_view(int float_view) {
		this.float_view = float_view;
	}
	public void setGift(int gift) {
		this.gift = gift;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	public void setSetting(int setting) {
		this.setting = setting;
	}
	public void setUser(int user) {
		this.user = user;
	}
	
	
	
}
