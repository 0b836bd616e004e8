/*
 * Extends ResultBean with an order id, an int pay amount and a pay_task string. Each is stored and
 * returned as given, and the amount defaults to 0.
 */
package com.games.bean;

public class OrderBean extends ResultBean{

	String orderid;
	int  pay_amount;
	
	String pay_task;
	
	public String getOrderid() {
		return orderid;
	}
	public int getPay_amount() {
		return pay_amount;
	}
	
	public String getPay_task() {
		return pay_task;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setPay_amount(int pay_amount) {
		this.pay_amount = pay_amount;
	}
	
	public void setPay_task(String pay_task) {
		this.pay_task = pay_task;
	}
	
	
	
}
