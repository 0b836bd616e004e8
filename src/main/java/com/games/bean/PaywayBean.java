/*
 * Holds one payment option: an id, two strings, a sort value and a state code. All of them are
 * passed through their accessors unchanged.
 */
package com.games.bean;

public class PaywayBean extends BaseBean{
	int id;
	String patype;
	String payway;
	
	/**
	 * sort is only stored, and nothing in this class orders instances by it.
	 */
	int sort;
	
	int state;

	public int getId() {
		return id;
	}

	public String getPatype() {
		return patype;
	}

	public String getPayway() {
		return payway;
	}

	public int getSort() {
		return sort;
	}

	public int getState() {
		return state;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPatype(String patype) {
		this.patype = patype;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
	
}
