/*
 * Handles the SMS send reply. It toasts the server message whatever the code, sets the button to
 * the full wait, and posts message 1 so CodeTimerHandler stamps the send time and starts the
 * countdown.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class SendCodeCallback implements CompleteLister{
	final ForgetPasswordFragment thiz;
	SendCodeCallback(ForgetPasswordFragment thiz) {
		this.thiz = thiz;
	}
	@Override
	public void Complete(String data) {
		Gson gson = new Gson();
		ResultBean tmpBean = gson.fromJson(data, ResultBean.class);
		Toast.makeText(thiz.getActivity(), tmpBean.getMsg(),
				Toast.LENGTH_LONG).show();
		
		thiz.sendCodeButton.setText(thiz.waitSeconds + "秒后重发");// 开始等待，
		thiz.timerHandler.sendEmptyMessageDelayed(1, 100);
		

	}
}
