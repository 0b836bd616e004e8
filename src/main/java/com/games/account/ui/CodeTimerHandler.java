/*
 * Drives the resend countdown on ForgetPasswordFragment's code button from the fragment's
 * lastSentTime and waitSeconds; SendCodeCallback starts it with message 1.
 */
package com.games.account.ui;

import android.os.Handler;
import android.os.Message;

class CodeTimerHandler extends Handler{
	final ForgetPasswordFragment thiz;
	CodeTimerHandler(ForgetPasswordFragment thiz) {
		this.thiz = thiz;
	}
	@Override
	public void handleMessage(Message msg) {
		// Message 1 stamps lastSentTime, which starts the 60 s window checked in requestCode,
		// then starts 500 ms ticks.
		if (msg.what == 1) {
			thiz.timerHandler.sendEmptyMessageDelayed(2, 500);
			thiz.lastSentTime = System.currentTimeMillis();

		} else if (msg.what == 2) {
			// rest is whole seconds since the send: at 12.7 s it is 12, so the label reads 48, and
			// once rest reaches 60 the label is reset and the ticks stop.
			long rest = (System.currentTimeMillis() - thiz.lastSentTime) / 1000;
			thiz.sendCodeButton.setText(thiz.waitSeconds - rest + "秒后重发");
			if (rest < thiz.waitSeconds) {
				thiz.timerHandler.sendEmptyMessageDelayed(2, 500);
			} else {
				thiz.sendCodeButton.setText("获取验证码");
			}
		}

		super.handleMessage(msg);
	}
}
