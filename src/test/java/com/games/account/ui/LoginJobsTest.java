/*
 * Exercises the login screen's own paths, each starting from a fresh host login: username or
 * mobile login, registration by username or by mobile with an SMS code, the fast account, the
 * forgotten-password flow and a lost network. openLogin makes a new Result and ApproveActivity
 * controller, then waitForScreen polls until the wanted fragment is ready. Assertions read the
 * requests SdkServer recorded, with last() taking the newest body per path, and entered() taking
 * the user the host's callback received once the Activity finishes.
 */
package com.games.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.games.SdkTestBase;
import com.games.act.ApproveActivity;
import com.games.fragment.BaseFragment;
import com.games.fragment.menu.LoadingFragment;
import com.google.gson.JsonObject;
import com.zalnevex.entity.UserParams;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9–J13: the login screen's own ways in, from the host's login call to the user it hears. */
public class LoginJobsTest extends SdkTestBase {

    private ActivityController<ApproveActivity> approve;
    private Result login;

    private BaseFragment shown() {
        return approve.get().getSelectFragment();
    }

    @SuppressWarnings("unchecked")
    private <F extends BaseFragment> F waitForScreen(Class<F> cls) {
        // All three conditions must hold: the selected fragment is of the wanted class, its view
        // is built so that view() lookups work, and no LoadingFragment is still attached, because
        // the target can already be selected while loading is showing.
        waitFor(cls.getSimpleName(), () -> cls.isInstance(shown()) && shown().getView() != null
                && !approve.get().hasFragment(LoadingFragment.class.getName()));
        // The cast holds because the wait above ends only when cls.isInstance(shown()) is true.
        return (F) shown();
    }

    private LoginFragment openLogin() throws Exception {
        login = new Result();
        approve = hostLogin(login);
        return waitForScreen(LoginFragment.class);
    }

    private static void type(BaseFragment screen, String field, String text) {
        ((TextView) view(screen, field)).setText(text);
    }

    private static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static AlertDialog waitForDialog(String message) {
        // The latest dialog is cleared first, so only a dialog shown after this call ends the wait
        // and one left from an earlier step is never matched.
        ShadowAlertDialog.reset();
        waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must match exactly, which tells apart the different register-or-login
        // prompts the screen can raise.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** The game is entered: the screen closes and the host hears the user. */
    private UserParams entered() {
        // The callback is read only after the Activity has finished, and a failed login fails the
        // test here rather than at the cast.
        waitForFinish(approve);
        assertTrue(login.succeeded);
        return (UserParams) login.value;
    }

    private static JsonObject last(String path) {
        List<JsonObject> all = SdkServer.requests(path);
        // Returns the newest request for the path; with no recorded requests, get(-1) throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    @Test
    public void usernameAndPasswordLogIn() throws Exception {
        int usid = SdkServer.addUser("player01", "secret01");
        LoginFragment screen = openLogin();
        type(screen, "input_username", "player01");
        type(screen, "input_password", "wrong01");
        tap(screen, "user_login");
        waitForToast("密码错误");
        // A wrong password gives a toast but keeps the Activity open, so the same screen can be
        // retried with the right password.
        assertFalse(approve.get().isFinishing());

        type(screen, "input_password", "secret01");
        tap(screen, "user_login");
        assertEquals(String.valueOf(usid), entered().getSdkUserID());
        JsonObject sent = last("User/login");
        // The login body records which kind of identifier was used and os 1.
        assertEquals("username", sent.get("type").getAsString());
        assertEquals(1, sent.get("os").getAsInt());
    }

    @Test
    public void unknownAccountsAreOfferedRegistrationAndAMobileLogsIn() throws Exception {
        int usid = SdkServer.addUser("player03", "secret03", "13800000003");
        LoginFragment screen = openLogin();
        type(screen, "input_username", "nobody01");
        type(screen, "input_password", "secret01");
        tap(screen, "user_login");
        // The negative button declines registration and the login screen comes back unchanged.
        waitForDialog("账号还未注册，是否现在就注册？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForScreen(LoginFragment.class);

        // An unknown mobile leads to the mobile register page with the number filled in.
        type(screen, "input_username", "13800000009");
        tap(screen, "user_login");
        // For a mobile-shaped entry a different prompt appears; its positive button switches to
        // the mobile page, carries the number over and hides the username layout.
        waitForDialog("账号还未注册，是否跳转注册画面？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the mobile page", () -> view(screen, "layout_mobile").getVisibility() == View.VISIBLE);
        assertEquals("13800000009", ((TextView) view(screen, "input_mobile")).getText().toString());
        assertEquals(View.GONE, view(screen, "layout_username").getVisibility());

        // switch_login01 returns to the login form, where a registered mobile and its password log
        // in with type "mobile".
        tap(screen, "switch_login01");
        type(screen, "input_username", "13800000003");
        type(screen, "input_password", "secret03");
        tap(screen, "user_login");
        assertEquals(String.valueOf(usid), entered().getSdkUserID());
        assertEquals("mobile", last("User/login").get("type").getAsString());
    }

    @Test
    public void aFailedAccountCheckHidesTheLoadingAndSaysWhy() throws Exception {
        LoginFragment screen = openLogin();
        // With no active network reported, both login and register must end on the network toast
        // and return to a usable LoginFragment, which waitForScreen also checks by requiring no
        // LoadingFragment.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(screen, "input_username", "player01");
        type(screen, "input_password", "secret01");
        tap(screen, "user_login");
        waitForToast("网络异常，请稍后再试!");
        waitForScreen(LoginFragment.class);

        // Both paths show the same toast text, and waitForToast compares only the latest toast, so
        // without this reset the register step would pass on the login step's toast.
        ShadowToast.reset();
        tap(screen, "register");
        type(screen, "input_username_register", "newplayer");
        type(screen, "input_password_register", "secret02");
        tap(screen, "username_register");
        waitForToast("网络异常，请稍后再试!");
        waitForScreen(LoginFragment.class);
    }

    @Test
    public void registerByUsername() throws Exception {
        LoginFragment screen = openLogin();
        tap(screen, "register");
        type(screen, "input_username_register", "newplayer");
        // A three-character password is refused with a toast; "secret02" (eight characters) then
        // registers and enters.
        type(screen, "input_password_register", "abc");
        tap(screen, "username_register");
        waitForToast("密码长度须6位及以上");
        type(screen, "input_password_register", "secret02");
        tap(screen, "username_register");
        UserParams user = entered();

        JsonObject sent = last("User/register");
        assertEquals("newplayer", sent.get("username").getAsString());
        assertEquals("secret02", sent.get("password").getAsString());
        assertEquals(1, sent.get("os").getAsInt());
        // The user id the host receives is the usid of the latest Small/loginSmall request, so
        // registration is followed by a small-account login.
        assertEquals(last("Small/loginSmall").get("usid").getAsString(), user.getSdkUserID());
    }

    @Test
    public void registerByUsernameThatExistsOffersLogin() throws Exception {
        int usid = SdkServer.addUser("player04", "secret04");
        LoginFragment screen = openLogin();
        tap(screen, "register");
        type(screen, "input_username_register", "player04");
        type(screen, "input_password_register", "secret04");
        tap(screen, "username_register");
        // Registering an existing name offers to log in instead; accepting it enters the existing
        // account, and no User/register request is ever recorded.
        waitForDialog("账号已注册，是否尝试登录？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(String.valueOf(usid), entered().getSdkUserID());
        assertTrue(SdkServer.requests("User/register").isEmpty());
    }

    @Test
    public void registerByMobileWithTheSmsCode() throws Exception {
        LoginFragment screen = openLogin();
        tap(screen, "switch_register_mobile");
        type(screen, "input_mobile", "13800000001");
        tap(screen, "get_mobile_code");
        waitForToast("验证码已发送");
        // smsCode returns the code issued for the number; after registering it returns null, so a
        // code is used up once accepted.
        String code = SdkServer.smsCode("13800000001");
        type(screen, "input_mobile_code", code);
        tap(screen, "mobile_register");
        waitForScreen(UserInfoEditFragment.class);

        JsonObject sent = last("User/register");
        assertEquals("mobile", sent.get("type").getAsString());
        assertEquals(code, sent.get("valid").getAsString());
        // The mobile registration sends a generated six-digit password instead of one the user
        // typed.
        assertTrue(sent.get("password").getAsString().matches("\\d{6}"));
        assertNull(SdkServer.smsCode("13800000001"));
        // The picture is looked for under the directory named by EXTERNAL_STORAGE; if that
        // variable is unset, new File(null) throws NullPointerException.
        File storage = new File(System.getenv("EXTERNAL_STORAGE"));
        assertTrue(new File(storage, "wjzQRLogin.jpg").length() > 0);
        assertEquals("密码已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fastAccountIsMadeOnceAndReused() throws Exception {
        LoginFragment screen = openLogin();
        tap(screen, "demo_account");
        UserParams first = entered();
        JsonObject made = last("User/register");
        // The first fast login registers with type "fastid" after exactly one User/ObtainFastId
        // request.
        assertEquals("fastid", made.get("type").getAsString());
        assertEquals(1, SdkServer.requests("User/ObtainFastId").size());

        // Next time: the auto-login screen, "switch account", and the same fast account again.
        login = new Result();
        approve = hostLogin(login);
        AutoLoginFragment auto = waitForScreen(AutoLoginFragment.class);
        tap(auto, "switch_account");
        screen = waitForScreen(LoginFragment.class);
        assertEquals(View.VISIBLE, view(screen, "layout_fast_register").getVisibility());
        tap(screen, "demo_account");
        waitForToast("已有账户，登录已注册账号");
        assertEquals(first.getSdkUserID(), entered().getSdkUserID());
        // The second time no new fast id is obtained (the count stays 1), and User/login carries
        // the fastid from the first registration.
        assertEquals(1, SdkServer.requests("User/ObtainFastId").size());
        assertEquals(made.get("fastid").getAsString(), last("User/login").get("fastid").getAsString());
    }

    @Test
    public void forgottenPasswordIsReplacedAndLogsIn() throws Exception {
        int usid = SdkServer.addUser("player05", "oldpass5", "13800000005");
        tap(openLogin(), "find_password");
        ForgetPasswordFragment screen = waitForScreen(ForgetPasswordFragment.class);
        type(screen, "input_mobile", "13800000005");
        tap(screen, "get_mobile_code");
        waitForToast("验证码已发送");
        type(screen, "input_mobile_code", SdkServer.smsCode("13800000005"));
        type(screen, "input_mobile_password", "newpass5");
        tap(screen, "forget_password");
        assertEquals(String.valueOf(usid), entered().getSdkUserID());
        // The new password goes to User/forgetPassword and is then used by the Small/loginSmall
        // request that follows.
        assertEquals("newpass5", last("User/forgetPassword").get("password").getAsString());
        assertEquals("newpass5", last("Small/loginSmall").get("password").getAsString());
    }
}
