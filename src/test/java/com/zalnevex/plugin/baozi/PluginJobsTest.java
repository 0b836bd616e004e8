/*
 * Calls the channel's role, exit and logout methods the way the host does and checks the effects
 * in ObjectCache, on SdkServer and in the dialogs shown. initPlugin or loginAs from SdkTestBase
 * comes first. The exit dialog depends on the exit config that init fetches, and the role is only
 * cached and posted for a logged-in user. Server-side effects arrive asynchronously and are
 * awaited through SdkServer.requests, whose lists run oldest first.
 */
package com.zalnevex.plugin.baozi;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.games.GameSDKManager;
import com.games.SdkTestBase;
import com.games.bean.RoleInfo;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 role, J5 exit dialog, J7 logout: what the host calls on the plug-in. */
public class PluginJobsTest extends SdkTestBase {

    @Test
    public void roleIsCachedAndPostedOnlyWhileLoggedIn() throws Exception {
        initPlugin();
        // Given before any login, the role is not cached. The later count of one Role/role request
        // shows it is not posted yet either.
        channel.getRoleMessage(host, role(), new Result());
        // The condition is always true, so this wait only lets pending main-looper work run before
        // the cache is read.
        waitFor("the main looper", () -> true);
        assertNull(ObjectCache.loadObject(host, RoleInfo.class));

        int usid = SdkServer.addUser("player01", "secret1");
        loginAs("player01", "secret1");
        // The role the host gave before is reported once the user is in.
        waitFor("the earlier role at the server", () -> SdkServer.requests("Role/role").size() == 1);
        HashMap<String, Object> role = role();
        // The level goes in as the string "13" and must come out as the number 13, both in the
        // cache and in the posted request.
        role.put("roleLevel", "13");
        channel.getRoleMessage(host, role, new Result());

        RoleInfo cached = (RoleInfo) ObjectCache.loadObject(host, RoleInfo.class);
        assertEquals("s1", cached.getServerid());
        assertEquals(13, cached.getRolelevel());
        waitFor("the role at the server", () -> SdkServer.requests("Role/role").size() == 2);
        // get(1) is this second role, since the earlier one was posted first and requests keeps
        // arrival order.
        JsonObject sent = SdkServer.requests("Role/role").get(1);
        assertEquals(usid, sent.get("usid").getAsInt());
        assertEquals("r1", sent.get("roleid").getAsString());
        assertEquals(13, sent.get("rolelevel").getAsInt());
        // Another looper turn must not post the role again, so the count stays at two.
        waitFor("the main looper", () -> true);
        assertEquals(2, SdkServer.requests("Role/role").size());
    }

    @Test
    public void exitDialogFollowsTheExitConfig() throws Exception {
        initPlugin();
        channel.gameExit(host, new HashMap<String, Object>(), new Result());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // back_img opens ad_img_link in a VIEW intent; by default that link is BASE +
        // Home/Games/news.
        dialog.findViewById(ResourceUtils.getViewId(host, "back_img")).performClick();
        Intent ad = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals(GameSDKManager.appExitBean.getAd_img_link(), ad.getDataString());

        dialog.findViewById(ResourceUtils.getViewId(host, "btn_back")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());

        channel.gameExit(host, new HashMap<String, Object>(), new Result());
        View close = ShadowAlertDialog.getLatestAlertDialog().findViewById(ResourceUtils.getViewId(host, "btn_close"));
        close.performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void exitButtonsTakeAColourGivenWithItsAlpha() throws Exception {
        // An #AARRGGBB colour replaces the default #333333. The button must keep its alpha byte,
        // giving 0xff336699.
        SdkServer.appExit("{\"ad_font_color\":\"#ff336699\"}");
        initPlugin();
        channel.gameExit(host, new HashMap<String, Object>(), new Result());
        TextView back = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(ResourceUtils.getViewId(host, "btn_back"));
        assertEquals(0xff336699, back.getCurrentTextColor());
    }

    @Test
    public void exitWithoutConfigFinishesAtOnce() {
        // The exit config arrives on the main looper; before it does, there is none.
        channel = new BAOZIChannel();
        // No wait follows init, so gameExit runs before the config is delivered. It finishes the
        // host, and no dialog is ever shown.
        channel.init(host, new HashMap<String, Object>(), new Result());
        channel.gameExit(host, new HashMap<String, Object>(), new Result());
        assertTrue(host.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutPostsTheLoginParamsAndAnswersSuccess() throws Exception {
        SdkServer.addUser("player02", "secret2");
        loginAs("player02", "secret2");
        Result result = new Result();
        channel.logout(host, new HashMap<String, Object>(), result);

        assertTrue(result.succeeded);
        waitFor("the logout at the server", () -> !SdkServer.requests("User/logout").isEmpty());
        JsonObject sent = SdkServer.requests("User/logout").get(0);
        // The logout body carries the username-type login params, password in plain text, in the
        // fields SdkServer.auth reads.
        assertEquals("username", sent.get("type").getAsString());
        assertEquals("player02", sent.get("username").getAsString());
        assertEquals("secret2", sent.get("password").getAsString());
    }
}
