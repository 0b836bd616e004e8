/*
 * Adapts a third-party game SDK, reached through GameSDKManager, to the PYWPlugin contract so that
 * host code can call init, login, role reporting, payment, logout and exit through one plugin
 * object. init must run first, because it creates the gameSDKManager that every other SDK call
 * uses; of these, only the lifecycle hooks tolerate its absence. The SDK answers asynchronously
 * through listeners, so each operation keeps its callback in a field and the listener reports back
 * through it. Role data stored by getRoleMessage is resubmitted after each successful login, and
 * pay converts a yuan price into fen before calling the SDK.
 */
package com.zalnevex.plugin.baozi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.games.GameSDKManager;
import com.games.bean.ErrorInfo;
import com.games.bean.LoginInfo;
import com.games.bean.PaymentInfo;
import com.games.listener.OnLoginListener;
import com.games.listener.OnPaymentListener;
import com.zalnevex.entity.UserParams;
import com.zalnevex.open.PayResult;
import com.zalnevex.plugin.PYWPlugin;
import com.zalnevex.plugin.PYWPluginExecutor;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BAOZIChannel extends PYWPlugin{

	/**
	 * Each field holds the callback of the latest call of its kind, so a repeated call replaces
	 * the earlier one before its listener fires.
	 */
	private PYWPluginExecutor.executeCallback initcallback;
	private PYWPluginExecutor.executeCallback logincallback;
	private PYWPluginExecutor.executeCallback logoutcallback;
	private PYWPluginExecutor.executeCallback paycallback;
	private PYWPluginExecutor.executeCallback gameExitcallback;

	private PYWPluginExecutor.Callback sdklogoutcallback;
	/**
	 * The order id of the latest pay call, which the success listener reads back; a second pay
	 * started before the first finishes overwrites it.
	 */
	private String mOrderID;

	private Context context;

	/**
	 * These role fields are filled by getRoleMessage and read again in the login success listener
	 * to resubmit role data.
	 */
	private String serverId;
	private String roleid;
	private String roleName;
	private String roleLevel;
	/**
	 * 服务器名
	 */
	private String serverAreaName;

	/**
	 * Stays null until init runs; login, pay, logout and the float methods dereference it
	 * directly, while the lifecycle hooks check for null first.
	 */
	GameSDKManager gameSDKManager;

	public void init(Context context, HashMap params, PYWPluginExecutor.executeCallback callback) {
		
		initcallback = callback;
		// The cast requires the context to be an Activity, otherwise a ClassCastException is
		// thrown; success is reported right away instead of after any SDK response.
		gameSDKManager = GameSDKManager.getInstance((Activity) context);
		if (null != initcallback) {
			initcallback.onExecutionSuccess(null);
		}

	}

	public void login(Context context, HashMap<String, Object> params, PYWPluginExecutor.executeCallback callback) {
		logincallback = callback;
		this.context = context;

		gameSDKManager.Login(new OnLoginListener() {

			@Override
			public void loginSuccess(LoginInfo callbackInfo) {
				// 渠道用户id
				String channelUserID = callbackInfo.getUserid() + "";
				// 登录时间
				String loginTime = callbackInfo.getLogintime() + "";
				String sign = callbackInfo.getSign();
				// The token joins the login time and the sign with a pipe, so a time of 123 and a
				// sign of "ab" give "123|ab".
				String sdksign = loginTime + "|" + sign;

				UserParams userMessage = new UserParams();
				userMessage.setSdkUserID(channelUserID);
				userMessage.setToken(sdksign);

				// Login success reaches the caller before any role resubmission below runs.
				logincallback.onExecutionSuccess(userMessage);

				// Notice:提交角色数据
				if (!TextUtils.isEmpty(roleName)) {
					JSONObject roleExtend = new JSONObject();
					try {
						roleExtend.put("rolejob", "战士"); // 职业
						roleExtend.put("rolecombat", 13862); // 战力
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The stored level string is parsed to an int for the SDK call.
					gameSDKManager.setRole(roleid, roleName, Integer.parseInt(roleLevel), serverId, serverAreaName, roleExtend);
				}
			}

			@Override
			public void loginError(ErrorInfo msg) {
				// Every SDK login error maps to code 0 with a fixed message, so the ErrorInfo
				// details are not passed on.
				logincallback.onExecutionFailure(0, "登录失败");
			}
		});

	}

	public void getRoleMessage(Context context, HashMap params, PYWPluginExecutor.executeCallback callback) {
		// Keeps each role value in a field for resubmission after later logins, then submits it at
		// once below.
		roleid = TextUtils.isEmpty(params.get("roleid") + "") ? "" : params.get("roleid") + ""; // 角色ID
		roleName = TextUtils.isEmpty(params.get("roleName") + "") ? "" : params.get("roleName") + "";
		roleLevel = TextUtils.isEmpty(params.get("roleLevel") + "") ? "" : params.get("roleLevel") + "";
		serverId = TextUtils.isEmpty(params.get("serverArea") + "") ? "" : params.get("serverArea") + "";
		serverAreaName = TextUtils.isEmpty(params.get("serverAreaName") + "") ? "" : params.get("serverAreaName") + "";

		JSONObject roleExtend = new JSONObject();
		try {
			roleExtend.put("rolejob", "战士"); // 职业
			roleExtend.put("rolecombat", 13862); // 战力
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Submits the role immediately with the same fixed extras that the login path uses.
		gameSDKManager.setRole(roleid, roleName, Integer.parseInt(roleLevel), serverId, serverAreaName, roleExtend);

	}

	public void pay(Context context, HashMap params, PYWPluginExecutor.executeCallback callback) {
		paycallback = callback;

		String price = "" + params.get("price"); // 金额，单位：元
		mOrderID = "" + params.get("orderID");// 游戏生成的交易订单号
		// Pay takes fen, so the price is shifted two decimal places: "6.5" becomes 650;
		// productName fills two arguments and channel_order_info is passed through as a string.
		String productName = "" + params.get("productName"); // 商品名称
		// 金额按分传入，元可以带小数
		gameSDKManager.Pay(new BigDecimal(price).movePointRight(2).intValue(), productName, productName, "", "" + params.get("channel_order_info"), new OnPaymentListener() {

			@Override
			public void paymentError(ErrorInfo msg) {
				paycallback.onExecutionFailure(0, "支付失败");
			}

			@Override
			public void paymentSuccess(PaymentInfo callbackInfo) {
				PayResult payResult = new PayResult();
				payResult.setExtension("支付成功");
				// Reads the field rather than a local, so this reports the order id of the most
				// recent pay call.
				payResult.setOrderID(mOrderID);
				payResult.setPayResult(true);
				paycallback.onExecutionSuccess(payResult);
			}
		});
	}

	public void logout(Context context, HashMap params, PYWPluginExecutor.executeCallback callback) {
		logoutcallback = callback;
		gameSDKManager.logout();
		// Success is reported straight after the logout request, without waiting for any
		// confirmation from the SDK.
		logoutcallback.onExecutionSuccess(null);
	}

	public void showFloatView() {
		// Uses the SDK's own static context, not a context from the plugin's caller.
		gameSDKManager.ShowFloat(GameSDKManager.getContext());
	}

	public void hideFloatView() {
		gameSDKManager.HideFloat();
	}

	public void gameExit(Context context, HashMap params, PYWPluginExecutor.executeCallback callback) {

		gameExitcallback = callback;
		// Exit is handed to the SDK's back-press handling; this method does not invoke the stored
		// callback itself.
		gameSDKManager.onBackPressed();
	}

	public void setCallback(Context context, PYWPluginExecutor.Callback callback) {
		sdklogoutcallback = callback;
	}

	@Override
	public String getName(Context context) {
		// Identifies this plugin as "baozi" within the "channel" category returned below.
		return "baozi";
	}

	@Override
	public int getVersion(Context context) {
		return 0;
	}

	@Override
	public String getCategory(Context context) {
		return "channel";
	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onCreate(Context context) {

	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onDestroy(Context context) {
		// This and the hooks below forward to the SDK only after init has created the manager, so
		// calls made before init do nothing.
		if (gameSDKManager != null) {
			gameSDKManager.onDestroy();
		}

	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onStop(Context context) {
		if (gameSDKManager != null) {
			gameSDKManager.onStop();
		}
	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onStart(Context context) {
	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onRestart(Context context) {

	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onResume(Context context) {
		if (gameSDKManager != null) {
			gameSDKManager.onResume();
		}
	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onPause(Context context) {
		if (gameSDKManager != null) {
			gameSDKManager.onPause();
		}
	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * 生命周期回调。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
