/*
 * Runs the Alipay SDK PayTask with the order's pay_task string on an executor thread and only logs
 * the result; the paid state comes from status polling.
 */
package com.games.order;

import com.alipay.sdk.app.PayTask;
import com.games.core.Logger;

class PayTaskRunnable implements Runnable {
    final RechargeCompleteFragment fragment;

    PayTaskRunnable(RechargeCompleteFragment rechargeCompleteFragment) {
        fragment = rechargeCompleteFragment;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(fragment.getActivity());
        String payResult = payTask.pay(fragment.orderStatus.getPay_task());
        Logger.log("payResult " + payResult);
    }
}
