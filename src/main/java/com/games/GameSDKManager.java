/*
 * Static-state singleton that the host game activity drives. getInstance stores the activity as
 * the shared context, and the first call reads the app and game ids from manifest metadata, loads
 * native libraries and requests exit-ad info. Login and Pay keep the caller's listener in a static
 * field, exposed through getters, and then start SDK activities. setRole caches role info and
 * reports it to the server. Login state comes from the UserBean cached through ObjectCache: Pay
 * and setRole refuse a logged-out user, and Pay also needs a cached role with a server id, so
 * setRole must come before Pay. The lifecycle methods show or hide the floating window, and
 * onBackPressed builds the exit dialog from appExitBean.
 */
package com.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritix.assist.SoUtils;
import com.games.act.ApproveActivity;
import com.games.act.RechargeActivity;
import com.games.bean.AppBean;
import com.games.bean.AppExitBean;
import com.games.bean.RoleInfo;
import com.games.bean.SettingBean;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.AppUtil;
import com.games.core.HttpUtils;
import com.games.core.ImageLoader;
import com.games.core.LoginUtils;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.floatwindow.FloatWindow;
import com.games.listener.OnLoginListener;
import com.games.listener.OnPaymentListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKManager {

    /**
     * 支付回调函数
     */
    private static OnPaymentListener paymentListener;
    /**
     * 上下文，做全局统一访问使用
     */
    private static Activity mContext;
    /**
     * 登录回调
     */
    private static OnLoginListener loginListener;

    /**
     * Created by the first getInstance call and kept afterwards; later calls only re-point
     * mContext.
     */
    private static GameSDKManager instance;

    private static String appid = "";
    private static String gameid = "";
    private static String imeil = "";

    /**
     * 渠道
     */
    private static String agent = "default";
    /**
     * Constant sent as the "os" field of the logout request.
     */
    private final static int os = 1;
    private static String deviceinfo;

    private static RoleInfo mRoleInfo;
    public static AppBean appBean;
    public static AppExitBean appExitBean;


    public static int getOs() {
        return os;
    }

    public static OnPaymentListener getPaymentListener() {
        return paymentListener;
    }

    public static Activity getContext() {
        return mContext;
    }


    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    public static String getGameid() {
        return gameid;
    }

    public static String getAgent() {
        return agent;
    }

    public static String getAppid() {
        return appid;
    }

    public static String getImeil() {
        return imeil;
    }


    public static String getDeviceinfo() {
        return deviceinfo;
    }

    /**
     * 初始化
     */
    public static GameSDKManager getInstance(Activity context) {
        Logger.log("GameSDKManager :: init");
        // Only the first call runs the constructor, so the ids, device info and the exit-info
        // request are fetched once per process.
        if (instance == null) {
            instance = new GameSDKManager(context);
        }
        // Every call re-points the shared context at the caller, so toasts, dialogs and
        // startActivity in the other methods use the most recently registered activity.
        if (mContext != context) {
            GameSDKManager.mContext = context;
        }
        FloatWindow.getInstance(context);
        // A cached user who is not logged in gets the floating window hidden right after it is
        // created; with no cached user the window is left as it is.
        UserBean userBean = (UserBean) ObjectCache.loadObject(mContext, UserBean.class);
        if (userBean != null) {
            if (!userBean.isLogin())
                FloatWindow.hide();
        }
        // Native libraries are loaded on every call, not only the first.
        SoUtils.initNative(context);
        isRuning = true;
        return instance;
    }

    private GameSDKManager(Activity context) {
        GameSDKManager.mContext = context;
        init();
    }

    private void init() {
        try {
            // Each lookup has its own try, so a failed IMEI or device-info read leaves that field
            // at its previous value ("" or null) and the manifest read still runs.
            imeil = AppUtil.getImei(getContext());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceinfo = AppUtil.getDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PackageManager pm = mContext.getPackageManager();

            String channel = AppUtil.getChannel(mContext);
            ApplicationInfo info = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so appid is then "0". Example:
                // meta-data GAME_APPID 1234 gives appid "1234". appid stays empty only when
                // metaData is null or the lookup throws.
                appid = "" + bundle.getInt("GAME_APPID");
                gameid = "" + bundle.getInt("GAME_GAMEID");
                // The channel from AppUtil replaces the default agent "default" only when it is
                // non-empty.
                if (channel != null && !channel.isEmpty())
                    agent = channel;
            }
            // isRuning is still false while the first getInstance runs this constructor. In that
            // case the cached settings are created and the cached user is forced to logged out
            // (initBean), the native libraries are loaded and update(1) is called.
            if (!isRuning) {
                initBean();
                SoUtils.initNative(mContext);
                SoUtils.update(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing ids abort construction with IllegalStateException. Because instance is assigned
        // only after the constructor returns, the next getInstance call tries again.
        if (appid.isEmpty()) {
            throw new IllegalStateException("Appid 未能正确获取，请在AndroidManifest.xml配置。");
        }

        if (gameid.isEmpty()) {
            throw new IllegalStateException("Gameid 未能正确获取，请在AndroidManifest.xml配置。");
        }
        // The exit-dialog info is requested once per construction, and the reply lands in
        // appExitBean through AppExitInfoCallback.
        loadAgentInfo();
    }

    void loadAgentInfo() {
        HttpUtils.postWithAppInfo(ApiUrls.appExitUrl,
                new JSONObject(), new AppExitInfoCallback(this));
    }


    public void Pay(int price, String productname, String desc, String callbackurl, String ext, OnPaymentListener callback) {
        RoleInfo info = (RoleInfo) ObjectCache.loadObject(mContext, RoleInfo.class);
        // A cached role with a non-empty server id is required, so setRole must already have run;
        // otherwise a toast asks for role info.
        if (info == null || info.getServerid() == null || info.getServerid().isEmpty()) {
            Toast.makeText(mContext, "请先设置角色信息，否则不能充值", Toast.LENGTH_LONG).show();
            return;
        }

        // The limit of 10,000,000 matches the message's cap of 100,000 yuan, so price is in
        // hundredths of a yuan: 10,000,000 / 100 = 100,000.
        if (price > 10000000) {
            Toast.makeText(mContext, "最大充值不能超过10万人民币", Toast.LENGTH_LONG).show();
            return;
        }
        UserBean bean = (UserBean) ObjectCache.loadObject(getContext(), UserBean.class);
        if (bean != null && bean.isLogin()) {
            // The listener is stored only on the logged-in path, replacing any earlier one, and is
            // exposed through getPaymentListener.
            paymentListener = callback;
            Intent intent = new Intent(mContext, RechargeActivity.class);
            intent.putExtra("amount", price);
            intent.putExtra("name", productname);
            intent.putExtra("description", desc);
            intent.putExtra("callbackurl", callbackurl);
            intent.putExtra("attach", ext);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_LONG).show();
        }

    }


    public void Login(OnLoginListener listener) {
        // The listener is stored before ApproveActivity starts and is exposed through
        // getLoginListener.
        loginListener = listener;

        Intent intent = new Intent(getContext(), ApproveActivity.class);
        // Uses the "empty" animation resource for both the enter and the exit transition.
        getContext().overridePendingTransition(ResourceUtils.getAnimId(getContext(), "empty"), ResourceUtils.getAnimId(getContext(), "empty"));
        getContext().startActivity(intent);

    }

    /**
     * 隐藏悬浮窗
     */
    public void HideFloat() {
        FloatWindow.hide();
    }

    /**
     * 显示悬浮窗
     */
    public void ShowFloat(Activity context) {
        FloatWindow.show(context);
    }


    public void onResume() {
        Logger.log("FloatViewManager.showView");
        // The floating window is shown on the shared context when the game resumes; onPause and
        // onStop both hide it.
        FloatWindow.show(getContext());
    }

    public void onPause() {
        Logger.log("FloatViewManager.hideView");
        FloatWindow.hide();
    }

    public void onStop() {
        Logger.log("FloatViewManager.hideView");
        FloatWindow.hide();
    }

    /**
     * Receives message 108, which onDestroy posts with a 300 ms delay.
     */
    Handler handler = new ExitHandler(this);

    /**
     * Ensures a SettingBean is cached, and either forces the cached user to logged out or saves a
     * fresh UserBean, so the first construction in a process starts logged out.
     */
    void initBean() {
        Logger.log("GameSDKManager::initBean");
        SettingBean settingBean = (SettingBean) ObjectCache.loadObject(mContext, SettingBean.class);
        if (settingBean == null) {
            settingBean = new SettingBean();
            ObjectCache.save(mContext, settingBean);
        }

        UserBean bean = (UserBean) ObjectCache.loadObject(getContext(), UserBean.class);
        if (bean != null) {
            bean.setLogin(false);
            ObjectCache.save(getContext(), bean);
        } else {
            bean = new UserBean();
            ObjectCache.save(getContext(), bean);
        }
    }


    public void logout() {
        UserBean userBean = (UserBean) ObjectCache.loadObject(mContext, UserBean.class);
        // The request is sent when no user is cached or when the cached user is logged in; a
        // cached logged-out user sends nothing. The cached login flag is not changed here.
        if (userBean == null || userBean.isLogin())
            try {
                JSONObject params = new JSONObject();
                LoginUtils.putLoginParams(userBean, params);
                params.put("imeil", GameSDKManager.getImeil());
                params.put("deviceinfo", GameSDKManager.getDeviceinfo());
                params.put("os", GameSDKManager.getOs());

                // The callback is null, so the server's reply is not read.
                HttpUtils.postWithAppInfo(ApiUrls.logoutUrl, params, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    void setRole(RoleInfo roleInfo) {
        // The role is kept in the static field and cached, which is what Pay checks, and is then
        // reported to the server.
        mRoleInfo = roleInfo;
        ObjectCache.save(getContext(), mRoleInfo);
        NotifyRoleInfor(mRoleInfo);
    }

    public void setRole(String roleId, String roleName, int roleLevel, String serverid, String serverName, JSONObject ext) {
        UserBean bean = (UserBean) ObjectCache.loadObject(getContext(), UserBean.class);
        // Only a logged-in user may set a role. ext is stored as its JSON text, and a null ext
        // leaves it unset.
        if (bean != null && bean.isLogin()) {
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setRoleid(roleId);
            roleInfo.setRolename(roleName);
            roleInfo.setRolelevel(roleLevel);
            roleInfo.setServerid(serverid);
            roleInfo.setServername(serverName);
            if (ext != null)
                roleInfo.setExt(ext.toString());
            setRole(roleInfo);
        } else {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_LONG).show();
        }

    }

    void NotifyRoleInfor(RoleInfo roleInfo) {

        UserBean userBean = (UserBean) ObjectCache.loadObject(getContext(), UserBean.class);
        // The role JSON gets the login params and the user's usid before it is posted. A
        // JSONException skips the remaining fields, but the post still goes out.
        JSONObject roleJson = roleInfo.toJSONObject();
        try {
            LoginUtils.putLoginParams(userBean, roleJson);
            roleJson.put("usid", userBean.getUsid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.postWithAppInfo(ApiUrls.roleUrl, roleJson, null);

    }

    long backDownTime = System.currentTimeMillis();
    /**
     * Set true by getInstance and false by onDestroy; init reads it to decide whether to reset
     * cached state and start the native side.
     */
    static boolean isRuning = false;

    public void onDestroy() {
        // The flag is cleared first, and message 108 then reaches handler 300 ms later.
        isRuning = false;
        handler.sendEmptyMessageDelayed(108, 300);
    }

    public void onBackPressed() {
        // With no exit info, because the reply has not arrived or did not parse, the activity
        // finishes directly without a dialog.
        if (appExitBean == null) {
            getContext().finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = getContext().getLayoutInflater().inflate(ResourceUtils.getLayoutId(getContext(), "item_back"), null, false);
        builder.setView(view);

        // The dialog is shown first, and its inflated views are then wired by id lookups into the
        // same view.
        AlertDialog dialog = builder.show();

        // The ad image is loaded only when the code is 1 and an ad URL is present; tapping it goes
        // to AdClickListener.
        if ((appExitBean.getCode() == 1) && (appExitBean.getAd_img_url() != null)) {
            ImageView backimg = (ImageView) view.findViewById(ResourceUtils.getViewId(getContext(), "back_img"));
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.display(appExitBean.getAd_img_url(), backimg);
            backimg.setOnClickListener(new AdClickListener(GameSDKManager.this));
        }

        TextView button = (TextView) view.findViewById(ResourceUtils.getViewId(getContext(), "btn_back"));
        // Both buttons use the server-supplied font colour: btn_back dismisses the dialog and
        // btn_close finishes the activity.
        button.setTextColor(AppUtil.parseColor(appExitBean.getAd_font_color()));
        button.setOnClickListener(new DismissDialogListener(this, dialog));

        button = (TextView) view.findViewById(ResourceUtils.getViewId(getContext(), "btn_close"));
        button.setTextColor(AppUtil.parseColor(appExitBean.getAd_font_color()));
        button.setOnClickListener(new FinishClickListener(this));

    }



}
