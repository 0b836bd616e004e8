package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

class MobileKeyListener implements View.OnKeyListener {
	final ForgetPasswordFragment thiz;

	MobileKeyListener(ForgetPasswordFragment thiz) {
		this.thiz = thiz;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean onkey = false;
		// Both Enter down and up events reach here. The 500 ms check in requestCode absorbs the
		// second. Returning true consumes Enter.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			onkey = true;
			thiz.requestCode();
		}
		return onkey;
	}
}
