/*
 * Turns message 1 into a fresh status query, so the delayed messages from OrderStatusCallback form
 * the polling loop.
 */
package com.games.order;

import android.os.Handler;
import android.os.Message;

class PaymentHandler extends Handler {
    final RechargeCompleteFragment fragment;

    PaymentHandler(RechargeCompleteFragment rechargeCompleteFragment) {
        fragment = rechargeCompleteFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1){
            fragment.queryOrder(fragment.orderId);
        }
        super.handleMessage(msg);

    }
}
