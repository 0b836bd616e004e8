/*
 * Runs one Alipay payment for payUrl through the SDK's PayTask on the web view's activity. pay()
 * returns only when the payment flow ends, and its result is only logged.
 */
package com.games.view;

import com.alipay.sdk.app.PayTask;
import com.games.core.Logger;

class AlipayPayTask implements Runnable {

    final JavaScriptInterface face;
    final String payUrl;

    AlipayPayTask(JavaScriptInterface face, String payUrl) {
        this.face = face;
        this.payUrl = payUrl;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(face.webView.act);
        //返回支付结果
        String result = alipay.pay(payUrl);
        Logger.log("payResult " + result);
    }
}
