/*
 * Handles each order-status poll. It parses the response into the fragment's orderStatus and
 * starts payment once, on the first successful response. It then redraws the status and, while the
 * order is unpaid, schedules the next poll 500 ms later.
 */
package com.games.order;

import android.widget.Toast;

import com.games.bean.OrderStatusBean;
import com.games.core.Logger;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class OrderStatusCallback implements CompleteLister {
    final RechargeCompleteFragment fragment;

    OrderStatusCallback(RechargeCompleteFragment rechargeCompleteFragment) {
        fragment = rechargeCompleteFragment;
    }

    @Override
    public void Complete(String result) {
        Logger.log(result);
        Gson gson = new Gson();
        fragment.orderStatus = gson.fromJson(result, OrderStatusBean.class);
        // A code other than 1 shows the server message and queues no new message, so polling
        // stops.
        if (fragment.orderStatus.getCode() == 1) {
            if(!fragment.payStarted) {
                // payStarted is set here so later polls never relaunch payment; onStart also reads
                // it to resume polling.
                fragment.launchPayment();
                fragment.payStarted = true;
            }
            fragment.showStatus(fragment.orderStatus);
            // keep polling while the order is still unpaid
            if(fragment.orderStatus.getStatus()==0) {
                fragment.handler.sendEmptyMessageDelayed(1, 500);
            }
        } else{
            Toast.makeText(fragment.activity, fragment.orderStatus.getMsg(),Toast.LENGTH_LONG).show();
        }
    }
}
