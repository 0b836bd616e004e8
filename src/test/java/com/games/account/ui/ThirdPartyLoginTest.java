/*
 * Covers QQ and WeChat login through a companion app. The app's reply reaches ApproveActivity
 * either as a new Intent of type wechatcallback or as an activity result of type qqcallback. A new
 * third-party user is registered and shown UserInfoEditFragment before entering the game, while a
 * returning one enters directly. When the companion cannot be resolved, both buttons show an
 * install dialog and start nothing. wechatCallback is also used by UserInfoEditTest, and
 * assertLoggedIn checks the host's user against the first Small/loginSmall request.
 */
package com.games.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.games.SdkTestBase;
import com.games.act.ApproveActivity;
import com.games.bean.QQUserBean;
import com.games.bean.WechatBean;
import com.games.core.ApiUrls;
import com.google.gson.JsonObject;
import com.zalnevex.entity.UserParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: QQ / WeChat login through the companion app. */
public class ThirdPartyLoginTest extends SdkTestBase {

    private final Result login = new Result();
    private ActivityController<ApproveActivity> approve;

    private LoginFragment openLoginScreen() throws Exception {
        approve = hostLogin(login);
        return waitForScreen(approve.get(), LoginFragment.class);
    }

    /** The companion app calls the login Activity back with a WeChat user. */
    static void wechatCallback(ActivityController<ApproveActivity> approve, String openid, String nickname) {
        WechatBean wechat = new WechatBean();
        wechat.setOpenid(openid);
        wechat.setNickname(nickname);
        // The extra "type" picks the callback handler and "data" carries the WechatBean, which
        // here has only openid and nickname set.
        approve.newIntent(new Intent().putExtra("type", "wechatcallback").putExtra("data", wechat));
    }

    private void assertLoggedIn() {
        waitForFinish(approve);
        assertTrue(login.succeeded);
        UserParams user = (UserParams) login.value;
        // The expected id is taken from the first loginSmall request, so each test must start with
        // none recorded.
        assertEquals(SdkServer.requests("Small/loginSmall").get(0).get("usid").getAsString(), user.getSdkUserID());
        assertTrue(user.getToken().matches("\\d+\\|[0-9a-f]{32}"));
    }

    @Test
    public void wechatCallbackLogsIn() throws Exception {
        openLoginScreen();
        wechatCallback(approve, "wx-openid-1", "微信玩家");

        UserInfoEditFragment edit = waitForScreen(approve.get(), UserInfoEditFragment.class);
        JsonObject sent = SdkServer.requests("User/register").get(0);
        assertEquals("wechat", sent.get("type").getAsString());
        // The openid is sent with a prefix: wx-openid-1 becomes Wechat_wx-openid-1.
        assertEquals("Wechat_wx-openid-1", sent.get("wechat").getAsString());
        // The nickname from WeChat prefills the info screen.
        assertEquals("微信玩家", edit.nicknameEdit.getText().toString());
        waitTapGuard(edit);
        tap(edit, "skip");
        assertLoggedIn();
    }

    @Test
    public void qqResultLogsInANewAndThenAReturningAccount() throws Exception {
        ResolveInfo companion = new ResolveInfo(); // the companion app is installed
        companion.activityInfo = new ActivityInfo();
        companion.activityInfo.packageName = ApiUrls.fallbackComponent.getPackageName();
        companion.activityInfo.name = ApiUrls.fallbackComponent.getClassName();
        // Registering a ResolveInfo for ApiUrls.fallbackComponent makes the package manager report
        // the companion as installed, so tapping QQ starts it instead of showing the install
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setComponent(ApiUrls.fallbackComponent), companion);
        LoginFragment screen = openLoginScreen();
        tap(screen, "login_qq");
        ShadowActivity.IntentForResult asked;
        do { // the Activities started before, without asking for a result, come first
            asked = shadowOf(approve.get()).getNextStartedActivityForResult();
        } while (!ApiUrls.fallbackComponent.equals(asked.intent.getComponent()));
        assertEquals("qq", asked.intent.getStringExtra("type"));

        QQUserBean qq = new QQUserBean();
        qq.setNickname("企鹅");
        Intent result = new Intent().putExtra("type", "qqcallback").putExtra("openid", "qq-openid-1").putExtra("data", qq);
        // receiveResult delivers the reply as if the companion had returned it; the openid
        // qq-openid-1 is then sent as QQ_qq-openid-1.
        shadowOf(approve.get()).receiveResult(asked.intent, Activity.RESULT_OK, result);
        waitForScreen(approve.get(), UserInfoEditFragment.class);
        JsonObject sent = SdkServer.requests("User/register").get(0);
        assertEquals("QQ_qq-openid-1", sent.get("qq").getAsString());

        // the same QQ user again: the account exists, so no info screen, straight into the game
        shadowOf(approve.get()).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertLoggedIn();
        assertEquals(2, SdkServer.requests("User/register").size());
    }

    @Test
    public void withoutTheCompanionAppThePluginDialogShows() throws Exception {
        LoginFragment screen = openLoginScreen();
        // No companion is registered in this test, so each button shows the install dialog, which
        // is dismissed before the next button is tried.
        for (String button : new String[]{"login_wechat", "login_qq"}) {
            tap(screen, button);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(button, dialog.isShowing());
            assertEquals("需要安装插件，下载插件", shadowOf(dialog).getMessage());
            dialog.dismiss();
        }
        // Neither tap started any Activity.
        assertNull(shadowOf(approve.get()).getNextStartedActivity());
    }
}
