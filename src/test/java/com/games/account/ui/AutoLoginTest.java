/*
 * Checks the auto-login screen that appears when the device holds a cached account. Left alone,
 * its countdown sends the cached credentials and the host's Result receives the user; unchecked,
 * the countdown stops and "switch account" leads to the login screen without any login request.
 * Each test caches an account with cachedAccount first, then openAutoLogin starts the host's login
 * and waits for AutoLoginFragment, storing the controller in approve.
 */
package com.games.account.ui;

import android.os.Looper;
import android.view.View;

import com.games.SdkTestBase;
import com.games.act.ApproveActivity;
import com.google.gson.JsonObject;
import com.zalnevex.entity.UserParams;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: auto-login with the account this device used last. */
public class AutoLoginTest extends SdkTestBase {

    private final Result login = new Result();
    private ActivityController<ApproveActivity> approve;

    private AutoLoginFragment openAutoLogin() throws Exception {
        approve = hostLogin(login);
        return waitForScreen(approve.get(), AutoLoginFragment.class);
    }

    @Test
    public void countdownEndLogsInTheCachedAccount() throws Exception {
        int usid = cachedAccount("player01", "secret01");
        AutoLoginFragment screen = openAutoLogin();
        assertTrue(screen.autoLoginCheckBox.isChecked());
        assertEquals(View.VISIBLE, screen.autoFrame.getVisibility());

        // Nothing is tapped, so the first User/login request can only come from the countdown, and
        // its body must carry the cached username and password unchanged.
        waitFor("the countdown's login", () -> !SdkServer.requests("User/login").isEmpty());
        JsonObject sent = SdkServer.requests("User/login").get(0);
        assertEquals("player01", sent.get("username").getAsString());
        assertEquals("secret01", sent.get("password").getAsString());
        waitForFinish(approve);
        UserParams user = (UserParams) login.value;
        assertEquals(String.valueOf(usid), user.getSdkUserID());
        // The token has the form digits, a bar, then 32 lowercase hex characters, for example 7|
        // followed by 32 characters from 0-9 and a-f.
        assertTrue(user.getToken().matches("\\d+\\|[0-9a-f]{32}"));
        assertNull("a welcome portal the app did not ask for", shadowOf(approve.get()).getNextStartedActivity());
    }

    @Test
    public void uncheckingStopsTheCountdownAndSwitchAccountShowsTheLoginScreen() throws Exception {
        cachedAccount("player01", "secret01");
        AutoLoginFragment screen = openAutoLogin();
        screen.autoLoginCheckBox.performClick();

        // Five seconds of main-looper time are advanced so that a countdown still running would
        // get its chance to fire; the request list must stay empty afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(SdkServer.requests("User/login").isEmpty());
        assertEquals(View.INVISIBLE, screen.autoFrame.getVisibility());
        assertTrue(screen.msgText.getText().toString().contains("player01"));

        // The fragment ignores taps until its startup delay has passed, so tapping before this
        // wait would not register.
        waitTapGuard(screen);
        tap(screen, "switch_account");
        waitForScreen(approve.get(), LoginFragment.class);
        // Idling again after reaching LoginFragment shows that switching accounts did not trigger
        // a delayed login either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(SdkServer.requests("User/login").isEmpty());
    }
}
