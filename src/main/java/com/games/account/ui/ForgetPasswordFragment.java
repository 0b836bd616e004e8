/*
 * Runs the forgot-password flow in three server calls. requestCode checks the mobile number and
 * posts it to the check-mobile endpoint, and on code 2 CheckMobileCallback calls checkMobile to
 * request the SMS code. SendCodeCallback then starts CodeTimerHandler. resetPassword sends the
 * mobile, the entered code and the new password, and ResetPasswordCallback handles the reply.
 * lastSentTime and waitSeconds are shared with CodeTimerHandler, which stamps the first and reads
 * both to drive the resend label.
 */
package com.games.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.games.GameSDKManager;
import com.games.fragment.BaseFragment;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.ResourceUtils;
import com.games.core.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 * 
 */
public class ForgetPasswordFragment extends BaseFragment {

	EditText mobileInput, codeInput, passwordInput;
	TextView sendCodeButton;// 获得验证码 字样的居然还是一个textview
	UserBean user = new UserBean();

	/**
	 * Zero until a code is sent, so the 60 s check in requestCode passes on the first request.
	 */
	long lastSentTime = 0;
	long waitSeconds = 60;
	Handler timerHandler = new CodeTimerHandler(this);

	@Override
	public boolean isValid() {
		return false;
	}

	void requestCode() {

		if (System.currentTimeMillis() - startTime > 500) {
			// Whole seconds since the last send: 45 s after a send gives 45, below 60, so the
			// request is refused before the number is even read.
			if ((System.currentTimeMillis() - lastSentTime) / 1000 < waitSeconds) {
				Toast.makeText(getActivity(), "请待会再试，稍等", Toast.LENGTH_LONG)
						.show();
				return;
			}
			String temp_input = mobileInput.getText().toString().trim();
			// Only a valid number is stored in user; resetPassword later reads the number from
			// user, not from the field.
			if (AppUtil.isMobileNumber(temp_input)) {
				user.setMobile(temp_input);
			} else {
				Toast.makeText(getActivity(), "请输入正确的手机号码",
						Toast.LENGTH_LONG).show();
				return;
			}

			// CheckMobileCallback hides this loading display on codes 1 and 2.
			showLoading();
			// 通过接口判断是否已经存在
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mobile", user.getMobile());
				HttpUtils.postWithAppInfo(ApiUrls.checkMobileUrl, jsonObject,
						new CheckMobileCallback(this));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		startTime = System.currentTimeMillis();

	}

	/**
	 * 发送验证码
	 */
	void checkMobile() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", user.getMobile());
			HttpUtils.postWithAppInfo(ApiUrls.smsForgetUrl, jsonObject,
					new SendCodeCallback(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 重置密码
	 */
	void resetPassword() {
		// The same trimmed text is stored as both password and original password on user before
		// the request.
		String temp_str = passwordInput.getText().toString().trim();
		user.setPassword(temp_str);
		user.setOrgPassword(temp_str);
		temp_str = codeInput.getText().toString().trim();

		JSONObject jsonObject = new JSONObject();

		showLoading();
		try {
			// valid：验证码
			jsonObject.put("mobile", user.getMobile());
			jsonObject.put("valid", temp_str);
			jsonObject.put("password", user.getPassword());
			jsonObject.put("imeil", GameSDKManager.getImeil());
			jsonObject.put("deviceinfo", GameSDKManager.getDeviceinfo());
			jsonObject.put("os", GameSDKManager.getOs());

			HttpUtils.postWithAppInfo(ApiUrls.forgetPasswordUrl, jsonObject,
					new ResetPasswordCallback(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 按钮的点击监听
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getViewId(activity, "forget_password")) {
			resetPassword();
		} else if (v.getId() == ResourceUtils.getViewId(activity,
				"get_mobile_code")) {
			requestCode();
		} else if (v.getId() == ResourceUtils.getViewId(activity,
				"forget_password")) {
			requestCode();
		}
	}

	// 初始化fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(ResourceUtils.getLayoutId(getActivity(),
						"fgmt_forget_password"), container, false);

		initTitleBar(view, "找回密码");// 初始化标题部分

		// 一些布局的初始化

		mobileInput = (EditText) view.findViewById(ResourceUtils.getViewId(
				getActivity(), "input_mobile"));
		mobileInput.setOnKeyListener(new MobileKeyListener(this));

		codeInput = (EditText) view.findViewById(ResourceUtils.getViewId(
				getActivity(), "input_mobile_code"));
		passwordInput = (EditText) view.findViewById(ResourceUtils.getViewId(
				getActivity(), "input_mobile_password"));
		passwordInput.setOnKeyListener(new PasswordKeyListener(this));

		sendCodeButton = (TextView) view.findViewById(ResourceUtils.getViewId(
				activity, "get_mobile_code"));

		setClickListeners(
				view,
				new int[] {
						ResourceUtils.getViewId(activity, "forget_password"),
						ResourceUtils.getViewId(activity, "get_mobile_code"),
						ResourceUtils.getViewId(activity, "forget_password") });

		return view;
	}

}
