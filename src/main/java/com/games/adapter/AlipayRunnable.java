/*
 * Runnable that OrderListAdapter submits to TaskExecutor. It pays an order by passing the order's
 * pay_task string to the Alipay SDK's PayTask, created on the adapter's activity, and only logs
 * the raw result string. It runs on the executor rather than on the caller's thread.
 */
package com.games.adapter;

import com.alipay.sdk.app.PayTask;
import com.games.bean.OrderStatusBean;
import com.games.core.Logger;

class AlipayRunnable implements Runnable {
    final OrderListAdapter adapter;
    final OrderStatusBean order;

    AlipayRunnable(OrderListAdapter adapter, OrderStatusBean order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void run() {
        String payResult = new PayTask(adapter.activity).pay(order.getPay_task());
        Logger.log("payResult " + payResult);
    }
}
