/*
 * Drives the host's login call through the approve activity and the SDK's screens against
 * SdkServer. hostLogin starts the activity with a Result. Each test waits for a screen, acts on
 * its views by resource name, then checks what the Result heard. Server replies are set beforehand
 * through SdkServer.appInfo. An activity that ends is driven through pause, stop and destroy
 * before its Result is read.
 */
package com.zalnevex.plugin.baozi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.games.SdkTestBase;
import com.games.account.ui.LoginFragment;
import com.games.act.ApproveActivity;
import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.fragment.menu.LoadingFragment;
import com.zalnevex.entity.UserParams;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 and J8: the host's login call, from the loading screen to the result the host hears. */
public class LoginTest extends SdkTestBase {

    private ActivityController<ApproveActivity> approve;

    @Test
    public void anExistingAccountLogsInAndTheHostGetsItsUser() throws Exception {
        // addUser returns the usid of the account's first small account, 20001 for the first
        // account after SdkServer.reset. The host must get that number as its SDK user id.
        int usid = SdkServer.addUser("player01", "secret01");
        Result login = new Result();
        approve = hostLogin(login);
        LoginFragment screen = waitForScreen(approve.get(), LoginFragment.class);

        ((TextView) view(screen, "input_username")).setText("player01");
        ((TextView) view(screen, "input_password")).setText("secret01");
        tap(screen, "user_login");
        waitForFinish(approve);

        assertTrue(login.succeeded);
        UserParams user = (UserParams) login.value;
        assertEquals(String.valueOf(usid), user.getSdkUserID());
        UserBean cached = (UserBean) ObjectCache.loadObject(host, UserBean.class);
        // SdkServer.login makes sgin the MD5 hex of uid, usid, login time and a random token. A
        // token built from logintime, a bar and that sign is therefore digits, a bar, then 32
        // lowercase hex digits, the pattern checked below.
        assertEquals(cached.getLogintime() + "|" + cached.getSgin(), user.getToken());
        assertTrue(user.getToken().matches("\\d+\\|[0-9a-f]{32}"));
    }

    @Test
    public void leavingTheLoginScreenReportsFailure() throws Exception {
        Result login = new Result();
        approve = hostLogin(login);
        waitForScreen(approve.get(), LoginFragment.class);

        approve.get().onBackPressed();
        assertTrue(approve.get().isFinishing());
        approve.pause().stop().destroy();

        assertFalse(login.succeeded);
        assertEquals(Integer.valueOf(0), login.failureCode);
        assertEquals("登录失败", login.failureMsg);
    }

    @Test
    public void failedAppInfoShowsTheMessageAndACloseButton() throws Exception {
        // A code 0 App/info reply is merged over the default. The loading screen must show its msg
        // and a close button rather than go on to login.
        SdkServer.appInfo("{\"code\":0,\"msg\":\"游戏维护中\"}");
        Result login = new Result();
        approve = hostLogin(login);
        LoadingFragment loading = waitForScreen(approve.get(), LoadingFragment.class);
        View close = view(loading, "btn");
        waitFor("the close button", () -> close.getVisibility() == View.VISIBLE);
        assertEquals("游戏维护中", ((TextView) view(loading, "text")).getText().toString());

        close.performClick();
        assertTrue(approve.get().isFinishing());
        approve.pause().stop().destroy();
        assertEquals("登录失败", login.failureMsg);
    }

    @Test
    public void aNewerVersionOffersTheDownload() throws Exception {
        // version_code 99 is meant to exceed the app's own, and ismust 0 makes the update
        // optional. Pressing update opens the default info's APK URL, and the dialog closes.
        SdkServer.appInfo("{\"version_code\":99,\"ismust\":0,\"update_log\":\"新版本\"}");
        approve = hostLogin(new Result());
        AlertDialog dialog = updateDialog();
        assertEquals(SdkServer.BASE + "download/game.apk", pressUpdate(dialog).getDataString());
        waitFor("the dialog closed", () -> !dialog.isShowing());
        approve.pause().stop().destroy();

        // A mandatory update opens the download too, and its dialog comes back.
        SdkServer.appInfo("{\"ismust\":1}");
        // appInfo merges, so version_code 99 from above still stands and only ismust turns to 1.
        approve = hostLogin(new Result());
        AlertDialog first = updateDialog();
        assertEquals(SdkServer.BASE + "download/game.apk", pressUpdate(first).getDataString());
        waitFor("the dialog again", () -> ShadowAlertDialog.getLatestAlertDialog() != first
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(approve.get().isFinishing());
    }

    private static AlertDialog updateDialog() {
        // Clears the shadow's latest-dialog record so that only a dialog shown after this call is
        // returned.
        ShadowAlertDialog.reset();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's update button; returns the VIEW intent it started. */
    private Intent pressUpdate(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it below.
        waitFor("the download", () -> shadowOf(approve.get()).peekNextStartedActivity() != null);
        Intent download = shadowOf(approve.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        return download;
    }
}
