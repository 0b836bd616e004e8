// Stand-in for Alipay's payment SDK (a billing service that can't be had here). Like a payment the
// user leaves, it answers unpaid: resultStatus 6001, user cancelled. It keeps the thread of the last
// pay call, so a test can see where the SDK called it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static volatile Thread lastPayThread;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignores orderInfo; Alipay's PayTask takes the user through the payment.
     */
    public String pay(String orderInfo) {
        lastPayThread = Thread.currentThread();
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
