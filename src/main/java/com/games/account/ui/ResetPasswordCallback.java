/*
 * Handles the password reset reply for ForgetPasswordFragment, hiding loading first on every
 * reply. Code 1 merges the response into user with NotNullSet, marks it logged in, saves it to
 * ObjectCache and calls submitLogin; any other code toasts the server message.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class ResetPasswordCallback implements CompleteLister{
	final ForgetPasswordFragment thiz;

	ResetPasswordCallback(ForgetPasswordFragment thiz) {
		this.thiz = thiz;
	}

	@Override
	public void Complete(String data) {
		Gson gson = new Gson();
		UserBean tmpBean = gson.fromJson(data, UserBean.class);
		// 请求是成功的，code则是错误码
		thiz.hideLoading();
		if (tmpBean.getCode() == 1) {
			// 如果成功，则保存用户账号密码等相关信息
			thiz.user.NotNullSet(tmpBean);
			thiz. user.setLogin(true);

			// 保存到本地缓存
			ObjectCache.save(thiz.getActivity(), thiz.user);

			thiz.submitLogin();

		} else {
			// 顺便给个吐司
			Toast.makeText(thiz.getActivity(), tmpBean.getMsg(),
					Toast.LENGTH_LONG).show();

		}
	}
}
