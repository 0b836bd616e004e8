/*
 * Opens the user agreement from the login screen and checks that its WebView loaded SdkServer.BASE
 * followed by Home/Help/userAgreement, so the page address follows the server's base address.
 * initPlugin must run before hostLogin so that the login screen can appear.
 */
package com.games.account.ui;

import com.games.SdkTestBase;
import com.games.act.ApproveActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: the user agreement page. */
public class UserAgreementTest extends SdkTestBase {

    @Test
    public void agreementPageLoadsItsUrl() throws Exception {
        initPlugin();
        ActivityController<ApproveActivity> approve = hostLogin(new Result());
        tap(waitForScreen(approve.get(), LoginFragment.class), "user_agreement");

        UserAgreementFragment page = waitForScreen(approve.get(), UserAgreementFragment.class);
        assertEquals(SdkServer.BASE + "Home/Help/userAgreement", shadowOf(page.webView).getLastLoadedUrl());
    }
}
