/*
 * Holds the status record of one order on top of ResultBean's code and message. It carries ids for
 * the order, game, role and server, three int amounts, a double discount, a long create_time and
 * an int status. Each field has a getter and setter that pass the value through unchanged, so no
 * relation among the amounts, discount and status is enforced here.
 */
package com.games.bean;

public class OrderStatusBean extends ResultBean{

	String agent;
	/**
	 * create_time is the only long here, and it is stored in whatever unit the sender uses.
	 */
	long  create_time;
	/**
	 * There is no default, so an unset discount reads 0.0, unlike GameBean's default of 1.0.
	 */
	double discount;
	int gameid;
	String gamename;
	int gcuid;
	/**
	 * order_amount, pay_amount and transaction_amount are independent ints, so setting one never
	 * updates the others.
	 */
	int order_amount;
	
	String orderid;
	int pay_amount;
	String pay_task;
	String pay_type;
	String productdesc;
	String productname;
	String regagent;
	String roleid;
	String serverid;
	/**
	 * status is a raw int code, and its setter accepts any value.
	 */
	int status;
	int transaction_amount;
	public String getAgent() {
		return agent;
	}
	public long getCreate_time() {
		return create_time;
	}
	public double getDiscount() {
		return discount;
	}
	public int getGameid() {
		return gameid;
	}
	public String getGamename() {
		return gamename;
	}
	public int getGcuid() {
		return gcuid;
	}
	public int getOrder_amount() {
		return order_amount;
	}
	public String getOrderid() {
		return orderid;
	}
	public int getPay_amount() {
		return pay_amount;
	}
	public String getPay_task() {
		return pay_task;
	}
	public String getPay_type() {
		return pay_type;
	}
	public String getProductdesc() {
		return productdesc;
	}
	public String getProductname() {
		return productname;
	}
	public String getRegagent() {
		return regagent;
	}
	public String getRoleid() {
		return roleid;
	}
	public String getServerid() {
		return serverid;
	}
	public int getStatus() {
		return status;
	}
	public int getTransaction_amount() {
		return transaction_amount;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public void setGameid(int gameid) {
		this.gameid = gameid;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public void setGcuid(int gcuid) {
		this.gcuid = gcuid;
	}
	public void setOrder_amount(int order_amount) {
		this.order_amount = order_amount;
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
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public void setRegagent(String regagent) {
		this.regagent = regagent;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTransaction_amount(int transaction_amount) {
		this.transaction_amount = transaction_amount;
	}
	
	
	
	
}
