/*
 * Reaches the info-edit screen through a WeChat callback with an empty nickname. It checks that a
 * one-letter nickname is refused with a toast, and that a valid nickname with "female" selected is
 * saved by a single User/setUserInfo request before the Activity finishes and the host hears
 * success.
 */
package com.games.account.ui;

import com.games.SdkTestBase;
import com.games.act.ApproveActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J17: the user info screen that follows a new account saves nickname and gender. */
public class UserInfoEditTest extends SdkTestBase {

    @Test
    public void nicknameAndGenderAreSavedAndAOneLetterNicknameIsRefused() throws Exception {
        initPlugin();
        Result login = new Result();
        ActivityController<ApproveActivity> approve = hostLogin(login);
        waitForScreen(approve.get(), LoginFragment.class);
        // An empty nickname gives the screen nothing to prefill from WeChat.
        ThirdPartyLoginTest.wechatCallback(approve, "wx-openid-2", "");
        UserInfoEditFragment edit = waitForScreen(approve.get(), UserInfoEditFragment.class);

        edit.nicknameEdit.setText("A");
        // Each tap on "next" waits out the fragment's startup delay first.
        waitTapGuard(edit);
        tap(edit, "next");
        assertEquals("昵称过短", ShadowToast.getTextOfLatestToast());

        edit.nicknameEdit.setText("小明");
        view(edit, "female").performClick();
        waitTapGuard(edit);
        tap(edit, "next");
        waitForFinish(approve);
        assertTrue(login.succeeded);
        assertEquals(1, SdkServer.requests("User/setUserInfo").size());
        JsonObject sent = SdkServer.requests("User/setUserInfo").get(0);
        assertEquals("小明", sent.get("nickname").getAsString());
        // Choosing "female" sends gender 2.
        assertEquals(2, sent.get("gender").getAsInt());
    }
}
