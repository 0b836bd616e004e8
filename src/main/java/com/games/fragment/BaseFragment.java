/*
 * Base for screens hosted in a BaseActivity: each subclass binds its host on attach and forwards
 * navigation, loading indicators and finishing to it. The menu bar helpers look up the close, back
 * and title views by name and wire both buttons to one listener that triggers a back press. They
 * also hide one or both buttons. Focus and keyboard work is posted to the given view as runnables,
 * so it runs later on the view's queue (0, 100 or 200 ms). Third-party login builds a JSON
 * request, saves a UserBean and posts it. LoginCompleteListener and UserIdCallback take the
 * replies and continue through submitLogin, submitUserId and enterGame, which finishes the
 * activity.
 */
package com.games.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.games.GameSDKManager;
import com.games.account.ui.SelectSmallFragment;
import com.games.act.BaseActivity;
import com.games.act.ToolsActivity;
import com.games.bean.AppBean;
import com.games.bean.QQUserBean;
import com.games.bean.RoleInfo;
import com.games.bean.SettingBean;
import com.games.bean.UserBean;
import com.games.bean.WechatBean;
import com.games.core.ApiUrls;
import com.games.core.HashUtils;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Arguments handed in through setBundle, held apart from the Fragment's own arguments.
	 */
	private Bundle bundle;
	/**
	 * Host activity, set in onAttach and again in onCreate; it is null before attach, and every
	 * delegating helper below dereferences it.
	 */
	public BaseActivity activity;
	public long startTime = System.currentTimeMillis();
	public final long delay = 500;
	/**
	 * Set by the menu bar initializers; until one of them runs it stays null, which setTitle
	 * tolerates.
	 */
	TextView titleView = null;

	public BaseFragment addFragment(String n, Bundle bundle) {
		return activity.addFragment(n, bundle);
	}

	/**
	 * The int array is passed through unchanged to the activity's addFragment.
	 */
	public BaseFragment addFragmentWithAnimations(String n, Bundle bundle,
			int[] a) {
		return activity.addFragment(n, bundle, a);
	}

	public BaseFragment addFragmentWithAnimations(String n, int[] a) {
		return activity.addFragment(n, a);
	}

	/**
	 * One shared listener serves both back and close, so either button acts as a back press on the
	 * host activity.
	 */
	View.OnClickListener menuClickListener = new BackClickListener(this);
	/**
	 * The field last given focus by FocusEditTextRunnable, which reads and replaces it so that
	 * only one field at a time stays focusable.
	 */
	EditText focusedEditText;

	public BaseFragment addFragment(String n) {
		return activity.addFragment(n);
	}

	public BaseFragment putFragment(String n, Bundle bundle) {
		return activity.putFragment(n, bundle);
	}

	/**
	 * Expects views named menu_close, menu_back and menu_title in the layout; if back or close is
	 * missing, setOnClickListener throws NullPointerException. Both buttons end up hidden, so
	 * callers show the ones they need.
	 */
	public void initMenuBar(View v) {
		View menu_close = v.findViewById(ResourceUtils.getViewId(getActivity(),
				"menu_close"));
		View menu_back = v.findViewById(ResourceUtils.getViewId(getActivity(),
				"menu_back"));
		menu_back.setOnClickListener(menuClickListener);
		menu_close.setOnClickListener(menuClickListener);
		titleView = (TextView) v.findViewById(ResourceUtils.getViewId(
				getActivity(), "menu_title"));
		menu_close.setVisibility(View.GONE);
		menu_back.setVisibility(View.GONE);
	}

	public void initMenuBar(View v, String title) {
		initMenuBar(v);
		setTitle(title);
	}

	/**
	 * Posting with zero delay moves the focus change to a later pass of the view's message queue
	 * instead of running it inside the current call.
	 */
	public void focusEditText(EditText editText) {
		editText.postDelayed(new FocusEditTextRunnable(this, editText),
				0);
	}

	/**
	 * Shows the keyboard 100 ms later; when paired with focusEditText, which posts at 0 ms, focus
	 * has already moved before the keyboard is requested.
	 */
	protected void showKeyboard(EditText editText) {
		editText.postDelayed(new ShowKeyboardRunnable(this, editText),
				100);
	}

	public BaseFragment putFragment(String n) {
		return activity.putFragment(n);
	}

	/**
	 * Chooses the id to submit. If the app config marks small accounts, a stored SettingBean usid
	 * of 0 means none is chosen yet, so SelectSmallFragment replaces this screen; any other usid
	 * is submitted. Example: isSmallAccount true with usid 0 opens the selection screen, while
	 * usid 7 submits 7.
	 */
	public void submitLogin() {
		AppBean bean = (AppBean) ObjectCache.loadObject(activity,
				AppBean.class);
		SettingBean setting = (SettingBean) ObjectCache.loadObject(activity,
				SettingBean.class);
		if (bean != null && bean.isSmallAccount()) {
			if (setting.getUsid() == 0) {
				putFragment(SelectSmallFragment.class.getName());
			} else {
				submitUserId(setting.getUsid());
			}
		} else {
			// Without small accounts the saved user's own usid is sent.
			UserBean user = (UserBean) ObjectCache.loadObject(activity,
					UserBean.class);
			submitUserId(user.getUsid());
		}
	}

	/**
	 * Same lookup as initMenuBar, but only close is hidden; back keeps its layout visibility.
	 */
	public void initMenuBarWithoutBack(View v) {
		View menu_close = v.findViewById(ResourceUtils.getViewId(getActivity(),
				"menu_close"));
		View menu_back = v.findViewById(ResourceUtils.getViewId(getActivity(),
				"menu_back"));
		menu_back.setOnClickListener(menuClickListener);
		menu_close.setOnClickListener(menuClickListener);
		titleView = (TextView) v.findViewById(ResourceUtils.getViewId(
				getActivity(), "menu_title"));
		menu_close.setVisibility(View.GONE);
	}

	public void initMenuBarWithoutBack(View v, String title) {
		initMenuBarWithoutClose(v);
		setTitle(title);
	}

	/**
	 * Saves a new RoleInfo, opens ToolsActivity when the app config asks for a welcome screen,
	 * then finishes the host. finish() only requests closing, so loadNotice after it still
	 * receives the activity.
	 */
	public void enterGame() {
		RoleInfo ri = new RoleInfo();
		ObjectCache
				.save(activity, ri);
		AppBean bean = (AppBean) ObjectCache.loadObject(activity,
				AppBean.class);
		if (bean != null && bean.isShowWelcome()) {
			Intent intent = new Intent(activity, ToolsActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
		LoginUtils.loadNotice(getActivity());

	}

	/**
	 * Entering the game is all this does when a small account has been picked.
	 */
	public void onSmallSelected() {
		enterGame();
	}

	/**
	 * Hides only the back button; close keeps its layout visibility.
	 */
	public void initMenuBarWithoutClose(View v) {
		View menu_close = v.findViewById(ResourceUtils.getViewId(getActivity(),
				"menu_close"));
		View menu_back = v.findViewById(ResourceUtils.getViewId(getActivity(),
				"menu_back"));
		menu_back.setOnClickListener(menuClickListener);
		menu_close.setOnClickListener(menuClickListener);
		titleView = (TextView) v.findViewById(ResourceUtils.getViewId(
				getActivity(), "menu_title"));
		menu_back.setVisibility(View.GONE);
	}

	public void setLoadingText(String string) {
		activity.setLoadingText(string);

	}

	public void finishActivity() {
		activity.finish();

	}

	/**
	 * Queues HideKeyboardRunnable to run 200 ms later on the given view.
	 */
	public void hideKeyboardDelayed(View view) {
		view.postDelayed(new HideKeyboardRunnable(this),
				200);
	}

	/**
	 * Uses the decor view's window token, so it works whichever view holds focus. Any failure,
	 * such as getActivity() returning null after detach, is printed and ignored.
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(this.getActivity().getWindow()
						.getDecorView().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void backFragment() {
		activity.backFragment();
	}

	public void showLoading() {
		activity.showLoading();

	}

	public void hideLoading() {
		activity.hideLoading();

	}

	/**
	 * Empty default; subclasses that register themselves through setClickListeners override it.
	 */
	@Override
	public void onClick(View v) {
	}

	public BaseFragment() {
	}

	/**
	 * The lifecycle overrides here only log the class and callback name around the call to the
	 * superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.log(getClass().getSimpleName() + "::onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(getClass().getSimpleName() + "::onActivityResult::requestCode("
				+ requestCode + ")::resultCode(" + resultCode
				+ ") data is " + (data == null));
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The host is cast to BaseActivity, so attaching to any other activity throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		Logger.log(getClass().getSimpleName() + "::onAttach");
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log(getClass().getSimpleName() + "::onCreate");
		// Retaining the instance keeps fields such as bundle and focusedEditText across
		// configuration changes; onAttach then rebinds activity to the new host.
		this.setRetainInstance(true);
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log(getClass().getSimpleName() + "::onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		Logger.log(getClass().getSimpleName() + "::onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.log(getClass().getSimpleName() + "::onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.log(getClass().getSimpleName() + "::onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.log(getClass().getSimpleName() + "::onResume");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.log(getClass().getSimpleName() + "::onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Logger.log(getClass().getSimpleName() + "::onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.log(getClass().getSimpleName() + "::onStop");
		super.onStop();
	}

	/**
	 * Returning true consumes every touch on views using this listener, so the touch is not passed
	 * on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.log(getClass().getSimpleName() + "::onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	public abstract boolean isValid();

	/**
	 * Empty hook that subclasses may override to react to key events.
	 */
	public void onKeyPressed(int keyCode, KeyEvent event) {

	}

	/**
	 * Sends the saved user's login parameters plus the chosen usid to loginSmallUrl. On a code 1
	 * reply, UserIdCallback stores the usid and enters the game. A JSONException is printed and no
	 * request is sent.
	 */
	void submitUserId(final int usid) {
		final UserBean user = (UserBean) ObjectCache.loadObject(activity,
				UserBean.class);
		try {
			JSONObject o = new JSONObject();
			LoginUtils.putLoginParams(user, o);
			o.put("usid", usid);
			HttpUtils.postWithAppInfo(ApiUrls.loginSmallUrl, o,
					new UserIdCallback(this, user, usid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the extras' type. wechatcallback reads a WechatBean from data, and qqcallback
	 * reads openid and a QQUserBean. Any other type, or missing extras, does nothing, and the
	 * default for a missing type keeps equals from being called on null.
	 */
	public void handleCallbackIntent(Intent intent) {
		Bundle ext = intent.getExtras();
		Logger.log(" ext is null " + (ext == null));
		if (ext != null) {
			if (ext.getString("type", "").equals("wechatcallback")) {
				loginWithWechat((WechatBean) ext.getSerializable("data"));
			} else if (ext.getString("type", "").equals("qqcallback")) {
				loginWithQq(ext.getString("openid", ""),
						(QQUserBean) ext.getSerializable("data"));
			}

		}

	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;

	}

	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * Needs a view named action_bar; otherwise findViewById returns null and this throws.
	 */
	public void removeActionBar(View view) {
		Logger.log("removeActionVar");
		view.findViewById(ResourceUtils.getViewId(getActivity(), "action_bar"))
				.setVisibility(View.GONE);
	}

	/**
	 * Title bar with close hidden and back at its layout visibility.
	 */
	public void initTitleBar(View view, String title) {
		initMenuBarWithoutBack(view);
		setTitle(title);

	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Ids without a matching view are skipped, so one call can cover layouts that omit some
	 * buttons.
	 */
	public void setClickListeners(View view, int... ids) {
		for (int id : ids) {
			View v = view.findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	/**
	 * Unlike the id version, a null view here is not skipped and throws.
	 */
	public void setClickListeners(View... ids) {
		for (View v : ids) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * Builds a wechat account id and key from the openid and saves them with the nickname as a new
	 * UserBean before the request. It then posts them, with the WeChat profile as JSON and the
	 * device fields, to registerUrl. postLogin runs even if filling the object throws, sending
	 * whatever fields were added.
	 */
	void loginWithWechat(WechatBean bean) {
		JSONObject object = new JSONObject();
		try {
			UserBean user = new UserBean();
			user.setWechat("Wechat_" + bean.getOpenid());
			user.setWechatpassword(HashUtils.hash(("wechat_SHW_"+ bean.getOpenid()).getBytes()));
			user.setNickname(bean.getNickname());
			ObjectCache.save(getActivity(), user);
			object.put("type", "wechat");
			object.put("wechat", user.getWechat());
			object.put("wechatkey", user.getWechatpassword());
			object.put("wechatext", bean.toJSONObject().toString());
			object.put("imeil", GameSDKManager.getImeil());
			object.put("deviceinfo", GameSDKManager.getDeviceinfo());
			object.put("os", GameSDKManager.getOs());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postLogin(object);
	}

	/**
	 * Same flow as loginWithWechat with the openid passed separately; the broad catch also covers
	 * a null bean, after which the partly filled object is still posted.
	 */
	void loginWithQq(String openid, QQUserBean bean) {
		JSONObject object = new JSONObject();
		try {
			UserBean user = new UserBean();
			user.setQq("QQ_" + openid);
			user.setQqpassword(HashUtils.hash(("QQ_SHW_"+ openid).getBytes()));
			user.setNickname(bean.getNickname());
			ObjectCache.save(getActivity(), user);
			object.put("type", "qq");
			object.put("qq", user.getQq());
			object.put("qqkey", user.getQqpassword());
			object.put("qqext", bean.toJSONObject().toString());
			object.put("imeil", GameSDKManager.getImeil());
			object.put("deviceinfo", GameSDKManager.getDeviceinfo());
			object.put("os", GameSDKManager.getOs());
		} catch (Exception e) {
			e.printStackTrace();
		}
		postLogin(object);
	}

	/**
	 * Both third-party logins end here, and LoginCompleteListener takes the reply and may continue
	 * with submitLogin.
	 */
	void postLogin(JSONObject object) {
		HttpUtils.postWithAppInfo(ApiUrls.registerUrl, object,
				new LoginCompleteListener(this));

	}
}
