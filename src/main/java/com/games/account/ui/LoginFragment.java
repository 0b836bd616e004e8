/*
 * Drives a login screen with four panels (username login, username register, mobile register,
 * other options), showing one at a time through updatePageLayout according to currentPage. Clicks
 * arrive in onClick, which matches the view against resource ids looked up by name and calls an
 * action, several of which first pass a 500 ms tap guard on the inherited startTime field. Each
 * action builds a JSONObject and posts it through HttpUtils.postWithAppInfo to an ApiUrls
 * endpoint, passing a listener built with this fragment, so the response work happens in those
 * listeners. Several login and register methods first save a UserBean to ObjectCache, and
 * initViews reads that cache back to refill the form. Two methods launch an external component by
 * explicit intent and show a dialog when nothing resolves; only the one started for result is
 * answered in onActivityResult.
 */
package com.games.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.games.GameSDKManager;
import com.games.fragment.BaseFragment;
import com.games.bean.AppBean;
import com.games.bean.FastAccountBean;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.AppUtil;
import com.games.core.HttpUtils;
import com.games.core.ImageLoader;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    EditText inputUsername, inputPassword;
    EditText inputUsernameRegister, inputPasswordRegister, inputMobile, inputMobileCode;
    LinearLayout layoutUsername, layoutMobile, layoutOtherRegister;
    LinearLayout layoutUsernameRegister;
    TextView mobileCodeButton;

    /**
     * SecureRandom is used only to derive randomPassword below.
     */
    Random random = new SecureRandom();
    /**
     * Computed once per fragment instance: 100000 + nextInt(899999) lies in 100000..999998, so it
     * always has six digits; for example, nextInt returning 23456 gives "123456". registerMobile
     * sends this value as the account password.
     */
    final String randomPassword = (100000 + random.nextInt(899999)) + "";
    /**
     * Millisecond time of the last code request, read by the interval check in requestMobileCode;
     * while it stays 0 the elapsed time is huge, so the check passes.
     */
    long lastCodeSentTime = 0;
    /**
     * The elapsed time is compared in whole seconds after integer division, so 59,999 ms counts as
     * 59 and is still blocked, while 60,000 ms counts as 60 and is allowed.
     */
    long codeIntervalSeconds = 60;//秒

    // 1: login, 2: username register, 3: mobile register, 4: other register
    int currentPage = 1;
    /**
     * The page to return to when the "layout_other" toggle leaves page 4; it is set only when that
     * toggle opens page 4.
     */
    int previousPage = 0;
    /**
     * Fast-register row: initViews may make it INVISIBLE, and updatePageLayout never changes it.
     */
    View layoutFastRegister;

    /**
     * Tap guard: the action runs only if more than 500 ms passed since startTime, and startTime is
     * reset even when the tap is ignored. Taps at 0, 300 and 700 ms run only the first, because
     * 700 - 300 = 400.
     */
    void openUserAgreement() {
        if ((System.currentTimeMillis() - startTime) > 500) {
            addFragment(UserAgreementFragment.class.getName());
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Shown when no activity resolves the login intent; setCancelable(true) lets the user dismiss
     * it with back or an outside tap.
     */
    void showPluginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);

        builder.setMessage("需要安装插件，下载插件");
        builder.setCancelable(true);

        // Both button listeners receive this fragment, so their handlers can act on it after the
        // dialog closes.
        builder.setNegativeButton("", new DismissListener(this));
        builder.setPositiveButton("", new OpenWebsiteListener(this));

        builder.show();
    }

    /**
     * Sends an explicit VIEW intent to ApiUrls.interfaceComponent with type "wechat". It is
     * launched without a result, so onActivityResult does not handle it. The same 500 ms guard as
     * openUserAgreement applies.
     */
    void loginWechat() {
        Logger.log(":::::::::LoginWechat");
        if ((System.currentTimeMillis() - startTime) > 500) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(ApiUrls.interfaceComponent);
            intent.putExtra("type", "wechat");
            // These two extras give the target the host's package and the current activity class,
            // so it can address its reply back to this activity.
            intent.putExtra("ComponentPck", getActivity().getPackageName());
            intent.putExtra("ComponentCls", getActivity().getClass().getName());
            // queryIntentActivities with MATCH_DEFAULT_ONLY checks whether the component is
            // installed before launching; an empty list leads to the install dialog instead of an
            // ActivityNotFoundException.
            List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (apps.size() > 0) {
                startActivity(intent);
            } else {
                showPluginDialog();
            }
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Same flow as loginWechat, but it targets ApiUrls.fallbackComponent with type "qq" and waits
     * for a result.
     */
    void loginQq() {
        Logger.log(":::::::::LoginQQ");
        if ((System.currentTimeMillis() - startTime) > 500) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(ApiUrls.fallbackComponent);
            intent.putExtra("type", "qq");
            intent.putExtra("ComponentPck", getActivity().getPackageName());
            intent.putExtra("ComponentCls", getActivity().getClass().getName());

            List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (apps.size() > 0) {
                // Request code 2345 must match the check in onActivityResult; otherwise the
                // returned data is ignored.
                startActivityForResult(intent, 2345);
            } else {
                showPluginDialog();
            }

        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Only a RESULT_OK reply to request 2345 with non-null data reaches handleCallbackIntent;
     * cancelled or unrelated results return early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || requestCode != 2345 || data == null) {
            return;
        }
        try {
            // Any exception from processing the callback is printed and swallowed, so a malformed
            // reply cannot crash the fragment.
            handleCallbackIntent(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each branch resolves its id by name through ResourceUtils on every click, and the first
     * match wins. Page switches set currentPage and then redraw with updatePageLayout.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId(activity, "user_login")) {
            submitLoginForm();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "mobile_register")) {
            registerMobile();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "username_register")) {
            registerUsername();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "find_password")) {
            addFragment(ForgetPasswordFragment.class.getName());
        } else if (view.getId() == ResourceUtils.getViewId(activity, "register")) {
            currentPage = 2;
            updatePageLayout();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "switch_login01")) {
            currentPage = 1;
            updatePageLayout();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "switch_login02")) {
            currentPage = 1;
            updatePageLayout();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "switch_register_mobile")) {
            currentPage = 3;
            updatePageLayout();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "layout_other")) {
            // Toggles page 4: on page 3, a tap stores previousPage = 3 and shows page 4; a second
            // tap restores page 3.
            if (currentPage != 4) {
                previousPage = currentPage;
                currentPage = 4;
                updatePageLayout();
            } else {
                currentPage = previousPage;
                updatePageLayout();
            }
        } else if (view.getId() == ResourceUtils.getViewId(activity, "btn_see")) {
            Logger.log("ipt_password ::: " + inputPassword.getInputType());
            // toggle between plain text and hidden password
            if (inputPassword.getInputType() == InputType.TYPE_CLASS_TEXT) {
                inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                inputPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            }

        } else if (view.getId() == ResourceUtils.getViewId(activity, "switch_register_user")) {
            currentPage = 2;
            updatePageLayout();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "get_mobile_code")) {
            requestMobileCode();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "demo_account")) {
            demoAccountLogin();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "login_qq")) {
            loginQq();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "login_wechat")) {
            loginWechat();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "login_weibo")) {
            // weibo login has no action
        } else if (view.getId() == ResourceUtils.getViewId(activity, "user_agreement")) {
            openUserAgreement();
        } else if (view.getId() == ResourceUtils.getViewId(activity, "switch_login")) {
            // Redraws the current page without changing currentPage.
            updatePageLayout();
        }
    }

    /**
     * Shows exactly one of the four panels for currentPage 1 to 4; any other value leaves
     * visibility untouched. It needs initViews to have run first, because it dereferences the
     * layout fields.
     */
    void updatePageLayout() {
        if (currentPage == 1) {
            layoutUsername.setVisibility(View.VISIBLE);
            layoutMobile.setVisibility(View.GONE);
            layoutUsernameRegister.setVisibility(View.GONE);
            layoutOtherRegister.setVisibility(View.GONE);

        } else if (currentPage == 2) {
            layoutUsername.setVisibility(View.GONE);
            layoutMobile.setVisibility(View.GONE);
            layoutUsernameRegister.setVisibility(View.VISIBLE);
            layoutOtherRegister.setVisibility(View.GONE);
        } else if (currentPage == 3) {
            layoutUsername.setVisibility(View.GONE);
            layoutMobile.setVisibility(View.VISIBLE);
            layoutUsernameRegister.setVisibility(View.GONE);
            layoutOtherRegister.setVisibility(View.GONE);
        } else if (currentPage == 4) {
            layoutUsername.setVisibility(View.GONE);
            layoutMobile.setVisibility(View.GONE);
            layoutUsernameRegister.setVisibility(View.GONE);
            layoutOtherRegister.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the cached fast account when it has a non-empty fastid; otherwise it asks the server
     * for a new one. A cached bean whose getFastid() is null would throw here.
     */
    void demoAccountLogin() {
        if ((System.currentTimeMillis() - startTime) > 500) {
            FastAccountBean fastAccountBean = (FastAccountBean) ObjectCache.loadObject(activity, FastAccountBean.class);
            if (fastAccountBean == null || fastAccountBean.getFastid().isEmpty()) {
                showLoading();
                // requestDeviceToken repeats the 500 ms check against the same startTime, which
                // has not been reset yet, so that check normally passes as well.
                requestDeviceToken();
            } else {
                showLoading();
                fastAccountLogin(fastAccountBean);
                Toast.makeText(activity, "已有账户，登录已注册账号", Toast.LENGTH_LONG).show();
            }
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Caches the typed credentials as a UserBean, setting both the password and the orgPassword,
     * and then posts a "username" login. LoginResultListener handles the reply.
     */
    void loginByUsername(String username, String password) {
        try {
            JSONObject object = new JSONObject();
            UserBean userBean = new UserBean();
            userBean.setUsername(username);
            userBean.setOrgPassword(password);
            userBean.setPassword(password);
            // The save happens before the request, whatever its outcome, so initViews refills
            // these credentials the next time the form opens.
            ObjectCache.save(getActivity(), userBean);

            object.put("type", "username");
            object.put("username", userBean.getUsername());
            object.put("password", userBean.getPassword());
            object.put("imeil", GameSDKManager.getImeil());
            object.put("deviceinfo", GameSDKManager.getDeviceinfo());
            object.put("os", GameSDKManager.getOs());

            HttpUtils.postWithAppInfo(ApiUrls.loginUrl, object, new LoginResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same "fastid" payload as fastAccountLogin, but posts it to registerUrl, and
     * UserResultListener handles the reply.
     */
    void loginWithFastAccount(FastAccountBean bean) {
        JSONObject object = new JSONObject();
        try {
            UserBean userBean = new UserBean();
            userBean.setFastid(bean.getFastid());
            userBean.setPassword(bean.getPassword());
            ObjectCache.save(getActivity(), userBean);

            object.put("type", "fastid");
            object.put("fastid", userBean.getFastid());
            object.put("password", userBean.getPassword());
            object.put("imeil", GameSDKManager.getImeil());
            object.put("deviceinfo", GameSDKManager.getDeviceinfo());
            object.put("os", GameSDKManager.getOs());

            HttpUtils.postWithAppInfo(ApiUrls.registerUrl, object, new UserResultListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A mobile login: the mobile number is stored in the UserBean username slot, so initViews
     * prefills it into inputUsername. SmsLoginResultListener handles the reply.
     */
    void loginByMobilePassword(String mobile, String password) {
        try {
            JSONObject object = new JSONObject();
            UserBean userBean = new UserBean();
            userBean.setUsername(mobile);
            userBean.setOrgPassword(password);
            userBean.setPassword(password);
            ObjectCache.save(getActivity(), userBean);

            object.put("type", "mobile");
            object.put("mobile", userBean.getUsername());
            object.put("password", userBean.getPassword());
            object.put("imeil", GameSDKManager.getImeil());
            object.put("deviceinfo", GameSDKManager.getDeviceinfo());
            object.put("os", GameSDKManager.getOs());

            HttpUtils.postWithAppInfo(ApiUrls.loginUrl, object, new SmsLoginResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the mobile number to checkMobileUrl; the password goes into
     * RegisterRedirectListener so the reply handler can continue with both values.
     */
    void loginByMobile(String mobile, String password) {
        JSONObject object = new JSONObject();
        try {

            object.put("mobile", mobile);

            HttpUtils.postWithAppInfo(ApiUrls.checkMobileUrl, object, new RegisterRedirectListener(this, mobile, password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the credentials and then posts a "username" registration to registerUrl, with
     * SecondaryLoginResultListener handling the reply.
     */
    void registerByUsername(String username, String password) {
        JSONObject object = new JSONObject();
        try {
            UserBean userBean = new UserBean();
            userBean.setUsername(username);
            userBean.setOrgPassword(password);
            userBean.setPassword(password);
            ObjectCache.save(getActivity(), userBean);

            object.put("type", "username");
            object.put("username", userBean.getUsername());
            object.put("password", userBean.getPassword());
            object.put("imeil", GameSDKManager.getImeil());
            object.put("deviceinfo", GameSDKManager.getDeviceinfo());
            object.put("os", GameSDKManager.getOs());

            HttpUtils.postWithAppInfo(ApiUrls.registerUrl, object, new SecondaryLoginResultListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a cached UserBean; a null from ObjectCache would throw a NullPointerException,
     * which the JSONException catch does not handle.
     */
    void checkMobileRegistered() {
        UserBean userBean = (UserBean) ObjectCache.loadObject(activity, UserBean.class);

        JSONObject object = new JSONObject();
        try {
            object.put("mobile", userBean.getMobile());

            HttpUtils.postWithAppInfo(ApiUrls.smsRegisterUrl, object, new SendCodeListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a mobile registration using the cached UserBean's mobile, the typed code as
     * "valid" and randomPassword as the password. It also needs a cached UserBean and has no tap
     * guard.
     */
    void registerMobile() {
        UserBean userBean = (UserBean) ObjectCache.loadObject(getActivity(), UserBean.class);
        userBean.setOrgPassword(randomPassword);
        userBean.setPassword(randomPassword);
        String validcode = inputMobileCode.getText().toString().trim();
        JSONObject object = new JSONObject();

        showLoading();
        try {
            object.put("type", "mobile");
            object.put("mobile", userBean.getMobile());
            object.put("valid", validcode);
            object.put("password", userBean.getPassword());
            object.put("imeil", GameSDKManager.getImeil());
            object.put("deviceinfo", GameSDKManager.getDeviceinfo());
            object.put("os", GameSDKManager.getOs());

            // The UserBean carrying the random password is not saved to the cache here; it is
            // handed to PasswordSaveCompleteListener together with the reply.
            HttpUtils.postWithAppInfo(ApiUrls.registerUrl, object, new PasswordSaveCompleteListener(this, userBean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at runtime, and initViews must run before
        // updatePageLayout because it assigns the layout fields.
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "fgmt_approve"), container, false);
        initViews(view);
        updatePageLayout();
        // The fragment itself handles touches on the root view.
        view.setOnTouchListener(this);
        return view;
    }

    /**
     * Created with the fragment instance, before onCreateView, and holds a reference to this
     * fragment.
     */
    Handler handler = new MobileCodeTimerHandler(this);

    /**
     * Binds views by name, hides optional rows according to cached AppBean and FastAccountBean
     * data, prefills saved credentials, and registers onClick for the listed buttons.
     */
    void initViews(View parentView) {
        layoutMobile = (LinearLayout) parentView.findViewById(ResourceUtils.getViewId(activity, "layout_mobile"));
        layoutUsername = (LinearLayout) parentView.findViewById(ResourceUtils.getViewId(activity, "layout_username"));
        layoutUsernameRegister = (LinearLayout) parentView.findViewById(ResourceUtils.getViewId(activity, "layout_username_register"));
        layoutOtherRegister = (LinearLayout) parentView.findViewById(ResourceUtils.getViewId(activity, "layout_other_register"));
        AppBean appBean = (AppBean) ObjectCache.loadObject(activity, AppBean.class);
        layoutFastRegister = parentView.findViewById(ResourceUtils.getViewId(activity, "layout_fast_register"));
        // A null AppBean leaves both optional rows visible; INVISIBLE keeps their space in the
        // layout.
        if (appBean != null && !appBean.isFastRegister()) {
            layoutFastRegister = parentView.findViewById(ResourceUtils.getViewId(activity, "layout_fast_register"));
            layoutFastRegister.setVisibility(View.INVISIBLE);
        }

        if (appBean != null && !appBean.isOtherRegister()) {
            parentView.findViewById(ResourceUtils.getViewId(activity, "layout_other")).setVisibility(View.INVISIBLE);
        }

        FastAccountBean fastAccountBean = (FastAccountBean) ObjectCache.loadObject(activity, FastAccountBean.class);
        // With no cached fast account, the row is hidden even when the app config allows fast
        // registration.
        if (fastAccountBean == null || fastAccountBean.getFastid().isEmpty()) {
            layoutFastRegister.setVisibility(View.INVISIBLE);
        }


        inputMobile = (EditText) parentView.findViewById(ResourceUtils.getViewId(getActivity(), "input_mobile"));
        inputMobile.setOnKeyListener(new EnterKeyListener(this));
        inputMobileCode = (EditText) parentView.findViewById(ResourceUtils.getViewId(getActivity(), "input_mobile_code"));
        inputMobileCode.setOnKeyListener(new EnterKeyMobileCodeListener(this));

        // Logo loading is wrapped in a try block so that a missing view or a failed load does not
        // stop the rest of the setup.
        try {
            ImageView logoParentView = (ImageView) parentView.findViewById(ResourceUtils.getViewId(getActivity(), "logo_view"));

            if (GameSDKManager.appExitBean != null && GameSDKManager.appExitBean.getLogo() != null) {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.display(GameSDKManager.appExitBean.getLogo(), logoParentView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        inputUsername = (EditText) parentView.findViewById(ResourceUtils.getViewId(getActivity(), "input_username"));
        inputPassword = (EditText) parentView.findViewById(ResourceUtils.getViewId(getActivity(), "input_password"));
        inputPassword.setOnKeyListener(new EnterKeyLoginListener(this));

        inputUsernameRegister = (EditText) parentView.findViewById(ResourceUtils.getViewId(getActivity(), "input_username_register"));
        inputPasswordRegister = (EditText) parentView.findViewById(ResourceUtils.getViewId(getActivity(), "input_password_register"));
        inputPasswordRegister.setOnKeyListener(new EnterKeyRegisterListener(this));

        updatePageLayout();

        // Prefill order matters: when both the username and the mobile are saved, the mobile is
        // written last and overwrites the username in inputUsername.
        UserBean userBean = (UserBean) ObjectCache.loadObject(activity, UserBean.class);
        if (userBean != null) {
            if (userBean.getUsername() != null && !userBean.getUsername().isEmpty()) {
                inputUsername.setText(userBean.getUsername());
            }
            if (userBean.getMobile() != null && !userBean.getMobile().isEmpty()) {
                inputUsername.setText(userBean.getMobile());
            }
            if (userBean.getOrgPassword() != null && !userBean.getOrgPassword().isEmpty()) {
                inputPassword.setText(userBean.getOrgPassword());
            }
        }

        mobileCodeButton = (TextView) parentView.findViewById(ResourceUtils.getViewId(activity, "get_mobile_code"));
        // Only the ids in this array are routed to onClick; a view whose id is not listed here
        // never triggers its branch.
        setClickListeners(parentView, new int[]{
                ResourceUtils.getViewId(activity, "user_login"), ResourceUtils.getViewId(activity, "mobile_register"), ResourceUtils.getViewId(activity, "username_register"),
                ResourceUtils.getViewId(activity, "find_password"), ResourceUtils.getViewId(activity, "register"), ResourceUtils.getViewId(activity, "switch_login01"),
                ResourceUtils.getViewId(activity, "switch_login02"), ResourceUtils.getViewId(activity, "switch_register_mobile"), ResourceUtils.getViewId(activity, "layout_other"),
                ResourceUtils.getViewId(activity, "btn_see"), ResourceUtils.getViewId(activity, "switch_register_user"), ResourceUtils.getViewId(activity, "get_mobile_code"),
                ResourceUtils.getViewId(activity, "demo_account"), ResourceUtils.getViewId(activity, "login_qq"), ResourceUtils.getViewId(activity, "login_wechat"),
                ResourceUtils.getViewId(activity, "user_agreement")});
    }

    /**
     * Caches the fastid and password, then logs in with type "fastid" through loginUrl.
     * ThirdLoginResultListener handles the reply.
     */
    void fastAccountLogin(FastAccountBean bean) {
        try {
            JSONObject object = new JSONObject();
            UserBean userBean = new UserBean();
            userBean.setFastid(bean.getFastid());
            userBean.setPassword(bean.getPassword());
            ObjectCache.save(getActivity(), userBean);

            object.put("type", "fastid");
            object.put("fastid", userBean.getFastid());
            object.put("password", userBean.getPassword());
            object.put("imeil", GameSDKManager.getImeil());
            object.put("deviceinfo", GameSDKManager.getDeviceinfo());
            object.put("os", GameSDKManager.getOs());

            HttpUtils.postWithAppInfo(ApiUrls.loginUrl, object, new ThirdLoginResultListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks fastIdUrl for a new fast account using the device IMEI from AppUtil, with
     * FastAccountListener handling the reply. It has its own 500 ms guard.
     */
    void requestDeviceToken() {
        if (System.currentTimeMillis() - startTime > 500) {
            showLoading();
            JSONObject object = new JSONObject();
            try {
                // The time is sent in tenths of a second: 12,345 ms becomes 123.
                object.put("time", (System.currentTimeMillis() / 100));
                object.put("imeil", AppUtil.getImei(getActivity()));
                HttpUtils.postWithAppInfo(ApiUrls.fastIdUrl, object, new FastAccountListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Requests a verification code after three checks: the 500 ms tap guard, the
     * codeIntervalSeconds wait and the mobile-format test.
     */
    void requestMobileCode() {
        if ((System.currentTimeMillis() - startTime) > 500) {

            // The early return skips the startTime reset at the end, so the tap guard still
            // measures from the previous tap.
            if ((System.currentTimeMillis() - lastCodeSentTime) / 1000 < codeIntervalSeconds) {
                Toast.makeText(getActivity(), "请待会再试，稍等", Toast.LENGTH_LONG).show();
                return;
            }

            String mobile = inputMobile.getText().toString();
            // The number is rejected when AppUtil.isLongerThanTen returns false; the loading
            // indicator is not shown in that case.
            if (!AppUtil.isLongerThanTen(mobile)) {
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                return;
            }

            showLoading();

            JSONObject object = new JSONObject();
            try {
                object.put("mobile", inputMobile.getText().toString().trim());
                // The availability check goes to checkMobileUrl, and RegisterResultListener
                // receives the number so it can continue after the reply.
                HttpUtils.postWithAppInfo(ApiUrls.checkMobileUrl, object, new RegisterResultListener(this, mobile));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Validates the trimmed username length and then checks the name through checkUsernameUrl. The
     * password is not validated here and is passed on to LoginCheckListener.
     */
    void submitLoginForm() {
        if ((System.currentTimeMillis() - startTime) > 500) {
            String username = inputUsername.getText().toString().trim();
            String password = inputPassword.getText().toString().trim();
            // Accepted lengths are 6 to 32 characters after trimming: "abcde" (5) is rejected,
            // "abcdef" (6) passes, and 33 characters are rejected.
            if (username.length() < 6) {
                Toast.makeText(getActivity(), "用户名长度须大于6位", Toast.LENGTH_LONG).show();
                return;
            }
            if (username.length() > 32) {
                Toast.makeText(getActivity(), "用户名长度须小于32位", Toast.LENGTH_LONG).show();
                return;
            }

            showLoading();

            JSONObject object = new JSONObject();
            try {
                object.put("username", username);
                // LoginCheckListener holds both credentials, so the reply handler can go on to the
                // login step.
                HttpUtils.postWithAppInfo(ApiUrls.checkUsernameUrl, object, new LoginCheckListener(this, username, password));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Same length rules as submitLoginForm, but it reads the register fields and hands them to
     * BindCheckCompleteListener after the username check.
     */
    void registerUsername() {
        if ((System.currentTimeMillis() - startTime) > 500) {
            String username = inputUsernameRegister.getText().toString().trim();
            String password = inputPasswordRegister.getText().toString().trim();
            if (username.length() < 6) {
                Toast.makeText(getActivity(), "用户名长度须大于6位", Toast.LENGTH_LONG).show();
                return;
            }
            if (username.length() > 32) {
                Toast.makeText(getActivity(), "用户名长度须小于32位", Toast.LENGTH_LONG).show();
                return;
            }

            showLoading();
            JSONObject object = new JSONObject();
            try {
                object.put("username", username);
                HttpUtils.postWithAppInfo(ApiUrls.checkUsernameUrl, object, new BindCheckCompleteListener(this, username, password));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Always returns false to BaseFragment, whatever the state of the form.
     */
    @Override
    public boolean isValid() {
        return false;
    }
}
