/*
 * Handles the reply to the mobile check for ForgetPasswordFragment. Code 1 toasts that the account
 * is not registered, code 2 hides loading and calls checkMobile to request the SMS code, and any
 * other code shows and toasts the server message without hiding loading.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class CheckMobileCallback implements CompleteLister{
	final ForgetPasswordFragment thiz;

	CheckMobileCallback(ForgetPasswordFragment thiz) {
		this.thiz = thiz;
	}

	@Override
	public void Complete(String data) {
		Gson gson = new Gson();
		ResultBean tmpBean = gson.fromJson(data, ResultBean.class);
		// 请求是成功的，code则是错误码
		if (tmpBean.getCode() == 1) {
			// 账户尚未注册
			thiz.hideLoading();
			Toast.makeText(thiz.getActivity(), "账户尚未注册！",
					Toast.LENGTH_LONG).show();

		}

		else if (tmpBean.getCode() == 2) {

			thiz.hideLoading();
			thiz.checkMobile();
		} else {// 处理无用的请求
			thiz.setLoadingText(tmpBean.getMsg());
			// 顺便给个吐司
			Toast.makeText(thiz.getActivity(), tmpBean.getMsg(),
					Toast.LENGTH_LONG).show();

		}
	}
}
