/*
 * Holds one coupon record: ids, amounts, a state code and a date value as ints, plus text fields.
 * Each getter and setter passes its value through unchanged, so int fields read 0 and strings read
 * null until set.
 */
package com.games.bean;

public class CouponsBean extends BaseBean{

	String content;
	int gcid;
	int id;
	/**
	 * limit_money and money are plain ints, and their setters apply no sign or range checks.
	 */
	int limit_money;
	int money;
	
	String serverid;
	
	int state;
	
	String title;
	
	int uid;
	/**
	 * valid_date is an int rather than a date type, and it is stored in whatever encoding the
	 * caller supplies.
	 */
	int valid_date;
	public String getContent() {
		return content;
	}
	public int getGcid() {
		return gcid;
	}
	public int getId() {
		return id;
	}
	public int getLimit_money() {
		return limit_money;
	}
	public int getMoney() {
		return money;
	}
	public String getServerid() {
		return serverid;
	}
	public int getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	public int getUid() {
		return uid;
	}
	public int getValid_date() {
		return valid_date;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGcid(int gcid) {
		this.gcid = gcid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLimit_money(int limit_money) {
		this.limit_money = limit_money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setValid_date(int valid_date) {
		this.valid_date = valid_date;
	}
	
	
	
}
