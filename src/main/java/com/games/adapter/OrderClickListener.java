/*
 * Click listener shared by the pay buttons in the order list. It reads the OrderStatusBean that
 * getView stored as the button's tag and passes it to startPayment, printing and swallowing any
 * exception from the cast or the payment start.
 */
package com.games.adapter;

import android.view.View;

import com.games.bean.OrderStatusBean;

class OrderClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    OrderClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            OrderStatusBean bean = (OrderStatusBean) view.getTag();
            adapter.startPayment(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
