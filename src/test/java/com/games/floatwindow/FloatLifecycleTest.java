/*
 * Robolectric tests checking that the plug-in channel's lifecycle calls and its explicit show and
 * hide calls switch the float button between VISIBLE and INVISIBLE. onDestroy makes a logout
 * request that the fake server records, and init with a new host activity moves the button to a
 * new parent. Two tests check that an app flag or a saved user setting keeps the button hidden
 * through a resume. expectFloat polls because visibility changes take effect asynchronously.
 */
package com.games.floatwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import com.games.SdkTestBase;
import com.games.bean.SettingBean;
import com.games.core.ObjectCache;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

/** J6: the host's lifecycle calls show and hide the float button; onDestroy logs out. */
public class FloatLifecycleTest extends SdkTestBase {

    private void expectFloat(int visibility) {
        waitFor("the float button", () -> FloatWindow.floatView.getVisibility() == visibility);
    }

    @Test
    public void lifecycleShowsAndHidesTheButtonAndDestroyLogsOut() throws Exception {
        SdkServer.addUser("player03", "secret3");
        loginAs("player03", "secret3");

        // Pause and stop both hide the button as INVISIBLE rather than GONE, and an explicit show
        // or resume brings it back.
        channel.onResume(host);
        expectFloat(View.VISIBLE);
        channel.onPause(host);
        expectFloat(View.INVISIBLE);
        channel.showFloatView();
        expectFloat(View.VISIBLE);
        channel.onStop(host);
        expectFloat(View.INVISIBLE);
        channel.onResume(host);
        expectFloat(View.VISIBLE);
        channel.hideFloatView();
        expectFloat(View.INVISIBLE);

        channel.onDestroy(host);
        waitFor("the logout at the server", () -> !SdkServer.requests("User/logout").isEmpty());
        // The server must receive the logout for this test's own user; the first recorded request
        // is read.
        assertEquals("player03", SdkServer.requests("User/logout").get(0).get("username").getAsString());
    }

    @Test
    public void aNewHostActivityTakesTheButtonOver() throws Exception {
        SdkServer.addUser("player06", "secret6");
        loginAs("player06", "secret6");
        // The button's first parent is recorded so the change after init on the new activity can
        // be checked.
        ViewParent first = FloatWindow.floatView.getParent();
        Activity next = Robolectric.buildActivity(HostActivity.class).setup().get();
        channel.init(next, new HashMap<String, Object>(), new Result());
        assertNotNull(FloatWindow.floatView.getParent());
        assertNotSame(first, FloatWindow.floatView.getParent());
    }

    @Test
    public void buttonStaysHiddenWhenTheAppTurnsItOff() throws Exception {
        SdkServer.appFlags("{\"floatView\":false}");
        SdkServer.addUser("player04", "secret4");
        loginAs("player04", "secret4");
        // The button is hidden first, so the test proves that the resume did not show it, rather
        // than that it was never shown.
        channel.hideFloatView();
        channel.onResume(host);
        // The condition is always true; the waitFor is there only so its pass runs before the
        // visibility is read.
        waitFor("the main looper", () -> true);
        assertEquals(View.INVISIBLE, FloatWindow.floatView.getVisibility());
    }

    @Test
    public void buttonStaysHiddenWhenTheUserTurnsItOff() throws Exception {
        SdkServer.addUser("player05", "secret5");
        loginAs("player05", "secret5");
        // The setting is loaded from the cache and saved back with the float flag off before the
        // resume reads it.
        SettingBean setting = (SettingBean) ObjectCache.loadObject(host, SettingBean.class);
        setting.setFloatView(false);
        ObjectCache.save(host, setting);
        channel.hideFloatView();
        channel.onResume(host);
        waitFor("the main looper", () -> true);
        assertEquals(View.INVISIBLE, FloatWindow.floatView.getVisibility());
    }
}
