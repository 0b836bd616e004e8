/*
 * Shows the saved account and, when auto login is on, counts down before posting a login request.
 * onStart passes the saved flag to updateLoginState, which starts or cancels the 100 ms countdown
 * on countdownHandler, and AutoLoginCheckListener calls it again on each toggle. When the count
 * ends, CountdownHandler calls login, and LoginResultCallback handles the reply. user and setting
 * are loaded from ObjectCache in onCreateView and shared with these helpers.
 */
package com.games.account.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.GameSDKManager;
import com.games.fragment.BaseFragment;
import com.games.act.ApproveActivity;
import com.games.bean.SettingBean;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.ImageLoader;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import org.json.JSONObject;

/**
 * 自动登录界面，倒计时结束后自动请求登录
 * 
 */
public class AutoLoginFragment extends BaseFragment {

	CheckBox autoLoginCheckBox;
	View autoFrame, loginButton;// 自动登录以及其布局部分的view
	UserBean user;// 登录以后的用户
	SettingBean setting;

	/**
	 * Every countdown message uses what 888, so removing 888 cancels the whole countdown.
	 */
	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new CountdownHandler(this);

	TextView countdownText, msgText;// 显示文字的textview
	/**
	 * Counted in 100 ms ticks; login runs once elapsed reaches maxTicks - 4, which is 26 ticks,
	 * about 2.6 s.
	 */
	int maxTicks = 30;// 加载部分的最大延时时间
	int elapsed = 0;// 到目前为止耗时

	/**
	 * 
	 * @param vis
	 *            自动登录checkbox的一些显示效果
	 */
	void updateLoginState(boolean vis) {

		if (vis) {
			// Removing queued ticks before posting the first one keeps repeated calls from running
			// two countdowns at once.
			elapsed = 0;
			countdownHandler.removeMessages(888);
			countdownHandler.sendEmptyMessageDelayed(888, 100);

			autoFrame.setVisibility(View.VISIBLE);
			// The label prefers the nickname, then the username, then a generic text when both are
			// null or empty.
			if (user.getNickname() != null && !user.getNickname().isEmpty()) {
				msgText.setText("正在验证[" + user.getNickname() + "]的账号,\n请稍后...");
			} else if (user.getUsername() != null
					&& !user.getUsername().isEmpty()) {
				msgText.setText("正在验证[" + user.getUsername() + "]的账号,\n请稍后...");
			} else {
				msgText.setText("正在验证快捷账号,\n请稍后...");
			}
		} else {
			elapsed = 0;
			// Cancelling here means a countdown that is already running never reaches login.
			countdownHandler.removeMessages(888);
			autoFrame.setVisibility(View.INVISIBLE);
			if (user.getNickname() != null && !user.getNickname().isEmpty()) {
				msgText.setText("账号[" + user.getNickname() + "]已登录，\n可以点击自动登录。");
			} else if (user.getUsername() != null
					&& !user.getUsername().isEmpty()) {
				msgText.setText("账号[" + user.getUsername() + "]已登录，\n可以点击自动登录。");
			} else {
				msgText.setText("账号已登录，\n可以点击自动登录。");
			}

		}

	}

	@Override
	public boolean isValid() {
		// Marks the cached user as logged out and saves it before returning false.
		user.setLogin(false);
		ObjectCache.save(getActivity(), user);
		return false;
	}

	/**
	 *  登录
	 */
	void login() {
		try {
			JSONObject obj = new JSONObject();
			// If building the body throws, the exception is only printed and no request is posted.
			LoginUtils.putLoginParams(user, obj);
			obj.put("imeil", GameSDKManager.getImeil());
			obj.put("deviceinfo", GameSDKManager.getDeviceinfo());
			obj.put("os", GameSDKManager.getOs());

			HttpUtils.postWithAppInfo(ApiUrls.loginUrl, obj,
					new LoginResultCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *  切换账号 回到登陆界面
	 */

	void switchAccount() {

		// startTime is updated on every call, even rejected ones, so taps at 0, 400 and 800 ms
		// switch only once.
		if (System.currentTimeMillis() - startTime > 500) {// 防重复点击，这种简单的处理就这样做咯。

			// Overwrites the cached settings, including the auto-login flag, with a fresh
			// SettingBean before LoginFragment is shown.
			SettingBean setting = new SettingBean();
			ObjectCache.save(getActivity(), setting);
			if (System.currentTimeMillis() - startTime > 500) {// 防重复点击，这种简单的处理就这样做咯。
				// 投下一个跳转到登录框
				((ApproveActivity) getActivity())
						.putFragment(LoginFragment.class.getName());
			}

		}
		startTime = System.currentTimeMillis();
	}

	// 按钮的点击监听
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == ResourceUtils.getViewId(activity, "switch_account")) {
			switchAccount();
		} else if (v.getId() == ResourceUtils.getViewId(getActivity(), "login")) {// 点击登录
			login();
		}

	}

	// 初始化fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
				"fgmt_auto_login"), container, false);
		// 首先加载一些初始化设定
		setting = (SettingBean) ObjectCache
				.loadObject(activity, SettingBean.class);
		// 一些布局的初始化
		// 首先，和自动登录相关的
		autoLoginCheckBox = (CheckBox) view.findViewById(ResourceUtils
				.getViewId(getActivity(), "autologin"));
		autoFrame = view.findViewById(ResourceUtils.getViewId(getActivity(),
				"autofram"));

		loginButton = view.findViewById(ResourceUtils.getViewId(getActivity(),
				"login"));

		// 加载用户数据
		user = (UserBean) ObjectCache.loadObject(getActivity(), UserBean.class);

		// The box is set before its listener is attached, so this initial state does not save
		// settings or start the countdown; onStart does that.
		if (setting != null && setting.isAutoLogin()) {
			autoLoginCheckBox.setChecked(true);
		} else {
			autoLoginCheckBox.setChecked(false);
		}

		// 注册监听器,判断自动登录
		autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginCheckListener(
				this));

		// A logo failure is printed and skipped, so the view is still built.
		try {
			ImageView logoView = (ImageView) view.findViewById(ResourceUtils
					.getViewId(getActivity(), "logo_view"));
			if (GameSDKManager.appExitBean != null
					&& GameSDKManager.appExitBean.getLogo() != null) {
				new ImageLoader().display(
						GameSDKManager.appExitBean.getLogo(), logoView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		countdownText = (TextView) view.findViewById(ResourceUtils.getViewId(
				activity, "text"));
		msgText = (TextView) view.findViewById(ResourceUtils.getViewId(activity,
				"msg"));

		setClickListeners(view, new int[] {
				ResourceUtils.getViewId(getActivity(), "switch_account"),
				ResourceUtils.getViewId(getActivity(), "login") });

		view.setOnTouchListener(this);
		hideKeyboardDelayed(view);
		return view;
	}

	@Override
	public void onPause() {
		// Stops the countdown while paused; it restarts from zero only when onStart runs again.
		countdownHandler.removeMessages(888);
		super.onPause();
	}

	@Override
	public void onStart() {
		updateLoginState(setting != null && setting.isAutoLogin());
		super.onStart();
	}

	@Override
	public void onStop() {
		countdownHandler.removeMessages(888);
		super.onStop();
	}

}
