/*
 * Opens the result page for the created order's id, reaching the fragment through the
 * OrderCallback that queued it.
 */
package com.games.order;

import com.games.bean.OrderBean;

class PayStartTask implements Runnable {

	final OrderBean order;
	final OrderCallback parent;
	
	PayStartTask(OrderCallback parent, OrderBean order){
		this.parent = parent;
		this.order = order;
	}
	@Override
	public void run() {
		parent.fragment.openResultPage(order.getOrderid());
	}
	
}
