/*
 * Runs the startup approval flow as a small state machine: the field flag picks the step and
 * ApproveHandler advances it on message 300. Step 1 shows the loading fragment and step 2 posts
 * the app-info request, whose callback calls checkUpdate. Step 3 picks a login fragment from the
 * cached user. The update dialogs can hold the flow or move it on to step 3, and when the activity
 * is destroyed it reports exactly one login outcome to the SDK listener.
 */
package com.games.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.games.GameSDKManager;
import com.games.account.ui.AutoLoginFragment;
import com.games.account.ui.LoginFragment;
import com.games.bean.AppBean;
import com.games.bean.ErrorInfo;
import com.games.bean.GameBean;
import com.games.bean.LoginInfo;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.AppUtil;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import org.json.JSONObject;

public class ApproveActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Current step: 1 shows loading, 2 fetches app info, 3 shows login. It is saved and restored
	 * across recreation, so a restored value of 3 makes the first message after onCreate go
	 * straight to the login screen.
	 */
	int flag = 1;
	/**
	 * Filled by the app-info callback; while it is non-null, step 2 sends no new request.
	 */
	AppBean appBean;

	/**
	 * Receives message 300; the update dialog listeners also use it to move the flow forward.
	 */
	Handler handler = new ApproveHandler(this);

	/** 获取APP审批信息 **/
	void checkAppinfo() {
		HttpUtils.postWithAppInfo(ApiUrls.appInfoUrl, new JSONObject(), new ApproveCompleteCallback(this));
	}

	/** 根据本地缓存的用户信息跳转到相应登陆界面 **/
	boolean checkMobileUser() {

		// A missing cached user is replaced by an empty one and saved, so later loads find an
		// object.
		UserBean userBean = (UserBean) ObjectCache.loadObject(this, UserBean.class);

		if (userBean == null) {
			userBean = new UserBean();
			ObjectCache.save(this, userBean);
		}

		Logger.log(userBean.toString());

		// A non-zero uid means user info was fetched before, so the auto-login screen is shown.
		// Both branches replace every fragment through putFragment.
		if (userBean != null && userBean.getUid() != 0) { // 是否曾经成功拉取用户信息
			putFragment(AutoLoginFragment.class.getName(),
					LoginUtils.getBottomToCenterAnims(act));
		} else { // 没有有效登陆信息
			putFragment(LoginFragment.class.getName(),
					LoginUtils.getBottomToCenterAnims(act));
		}

		return true;
	}

	/***
	 * 根据信息判断是否需要检查更新
	 */
	void checkUpdate(GameBean bean) {

		// A null bean does nothing, so the flow stays at its current step.
		if (bean != null) {
			ObjectCache.save(act, bean);

			Logger.log(bean.getVersion_code() + "   "
					+ AppUtil.getVersionCode(this));

			// Only a strictly higher server version code shows a dialog; an equal or lower one
			// goes straight to step 3.
			if (bean.getVersion_code() > AppUtil.getVersionCode(this)) {
				// 更新
				// 强制更新
				if (bean.getIsmust() == 1) {
					// The dialog is not cancelable and has no negative button, so the update
					// button is the only way out, and its listener shows the dialog again.
					AlertDialog.Builder builder = new AlertDialog.Builder(this,
							AlertDialog.THEME_HOLO_DARK);
					builder.setTitle("赶快更新吧！");
					builder.setMessage(bean.getUpdate_log());
					builder.setCancelable(false);
					builder.setPositiveButton("现在更新",
							new MandatoryUpdateListener(this, bean, builder));
					builder.show();

				} else {
					// 非强制更新
					AlertDialog.Builder builder = new AlertDialog.Builder(this,
							AlertDialog.THEME_HOLO_DARK);
					builder.setTitle("有新版了，是否更新？");
					builder.setMessage(bean.getUpdate_log());
					// Cancelling with back or an outside touch runs no listener, so only the
					// negative button moves the flow on to login.
					builder.setCancelable(true);
					builder.setNegativeButton("下次再说",
							new PostponeUpdateListener(this));
					builder.setPositiveButton("现在更新",
							new OptionalUpdateListener(this, bean));
					builder.show();

				}
			} else {
				// The app is up to date, so move to the login step after 50 ms.
				flag = 3;
				handler.sendEmptyMessageDelayed(300, 50);
			}

		}
	}

	@Override
	public void onBackPressed() {
		Logger.log("onBackPressed Fragment is Null "
				+ (mSelectFragment == null));
		// While the selected fragment's isValid() returns true the back press is ignored;
		// otherwise the default back handling runs.
		if (mSelectFragment != null) {
			if (mSelectFragment.isValid()) {

			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.log("onConfigurationChanged");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// appBean is not saved, so a restored step 2 requests app info again.
		if (savedInstanceState != null) {
			flag = savedInstanceState.getInt("flag");
		}

		// The theme must be set before setContent inflates the layout, or the inflated views will
		// not use it.
		setTheme(ResourceUtils.getStyleId(this, "transparent"));
		setContent();

		// Starts the state machine; the first step runs 100 ms later.
		handler.sendEmptyMessageDelayed(300, 100);
	}

	@Override
	protected void onDestroy() {

		// Every destroy reports to the login listener: success with the cached user when it is
		// logged in, otherwise an error with code -1.
		UserBean userBean = (UserBean) ObjectCache.loadObject(act, UserBean.class);
		if (userBean != null && userBean.isLogin()) {
			LoginInfo data = new LoginInfo(userBean);
			GameSDKManager.getLoginListener().loginSuccess(data);
		} else {
			ErrorInfo error = new ErrorInfo(-1, "用户取消");
			GameSDKManager.getLoginListener().loginError(error);
		}

		// Drops any pending step so none runs after destroy.
		handler.removeMessages(300);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("Activity :: onKeyDown " + keyCode);
		try {
			// A null selected fragment throws here; the catch logs it so the key still reaches the
			// default handling.
			getSelectFragment().onKeyPressed(keyCode, event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.log("Activity :: onKeyUp " + keyCode);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log("onNewIntent::::");
		if (getSelectFragment() != null) {
			Logger.log("onNewIntent::::getSelectFragment");
			getSelectFragment().handleCallbackIntent(intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("flag", flag);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Drops any pending step so the flow does not advance while the activity is stopped.
		handler.removeMessages(300);
		super.onStop();
	}

}
