package com.games.account.ui;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final AutoLoginFragment thiz;
	CountdownHandler(AutoLoginFragment thiz) {
		this.thiz=thiz;
	}
	@Override
	public void handleMessage(Message msg) {
		// Each tick is 100 ms. It reposts itself until elapsed reaches maxTicks - 4, then calls
		// login once and stops.
		if (msg.what == 888) {
			thiz.elapsed++;
			// With maxTicks 30, elapsed 1 to 10 shows 3, 11 to 20 shows 2, and 21 to 26 shows 1.
			int text_second = (thiz.maxTicks + 10 - thiz.elapsed) / 10;
			thiz.countdownText.setText(text_second + "秒");
			if (thiz.elapsed >= thiz.maxTicks - 4) {
				thiz.login();
			} else {
				thiz.countdownHandler.sendEmptyMessageDelayed(888, 100);

			}

		}
		super.handleMessage(msg);
	}
}
