/*
 * Sends the password reset when Enter is pressed in the password field; any Enter event is
 * consumed and other keys pass on.
 */
package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

class PasswordKeyListener implements View.OnKeyListener {
	final ForgetPasswordFragment thiz;

	PasswordKeyListener(ForgetPasswordFragment thiz) {
		this.thiz = thiz;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean onkey = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {

			onkey = true;
			thiz.resetPassword();
		}
		return onkey;
	}
}
