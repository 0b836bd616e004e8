/*
 * A snapshot of a paid order, copied field by field from an OrderStatusBean when it is built.
 * Later changes to that bean are not seen here, because only strings and ints are copied.
 */
package com.games.bean;

/**
 * What the game gets for a paid order: taken from the order's status reply.
 */
public class PaymentInfo extends BaseBean {
	private static final long serialVersionUID = 1L;

	String orderid;
	/**
	 * The order and pay amounts are copied unchanged, so they keep whatever unit the status reply
	 * uses.
	 */
	int order_amount;
	int pay_amount;
	String pay_type;
	String productname;
	int status;

	public PaymentInfo(OrderStatusBean bean) {
		orderid = bean.getOrderid();
		order_amount = bean.getOrder_amount();
		pay_amount = bean.getPay_amount();
		pay_type = bean.getPay_type();
		productname = bean.getProductname();
		status = bean.getStatus();
	}

	public String getOrderid() {
		return orderid;
	}

	public int getOrder_amount() {
		return order_amount;
	}

	public int getPay_amount() {
		return pay_amount;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getProductname() {
		return productname;
	}

	public int getStatus() {
		return status;
	}
}
