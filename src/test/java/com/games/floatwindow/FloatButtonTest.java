/*
 * Robolectric tests for dragging and tapping the float button. touch sends one synthetic
 * MotionEvent to FloatWindow.touchView. drag presses at (1,1), holds for more than 150 ms of
 * wall-clock time, then moves and lifts at the target point. openSlideMenu and slideMenuController
 * are reused by the settings and slide menu tests to reach the slide menu after a login.
 */
package com.games.floatwindow;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.games.SdkTestBase;
import com.games.act.FloatActivity;
import com.zalnevex.plugin.baozi.BAOZIChannel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J20: the float button the host shows after a plug-in login. */
public class FloatButtonTest extends SdkTestBase {

    @Test
    public void dragSnapsToTheNearestEdgeAndTapOpensTheMenu() throws Exception {
        SdkServer.addUser("player1", "secret1");
        loginAs("player1", "secret1");
        assertEquals(FloatActivity.class, openSlideMenu(channel, host).getClass());
        int width = FloatWindow.floatView.getMeasuredWidth();

        drag(300, 200);
        // The window's y is the drop point minus touchView's height. For example, a 50 px high
        // touch view dropped at 200 gives y 150.
        assertEquals(200 - FloatWindow.touchView.getMeasuredHeight(), params().y);
        // x 300 is nearer the right edge, so the button settles with half its width off screen.
        // For example, a 480 px screen and a 60 px button give x = 450.
        waitFor("the right edge", () -> params().x == FloatWindow.screenSize.x - width / 2);
        drag(20, 250);
        // x 20 is nearer the left edge, so x settles at minus half the width, for example -30.
        waitFor("the left edge", () -> params().x == -width / 2);
        // A drag must not count as a tap, so no activity may have been started.
        assertNull(shadowOf(host).peekNextStartedActivity());

        // A tap still opens the menu after the drags.
        assertEquals(FloatActivity.class, openSlideMenu(channel, host).getClass());
    }

    /** After a login, the host resumes and the player taps the float button: the slide menu. */
    public static FloatActivity openSlideMenu(BAOZIChannel channel, Activity host) throws Exception {
        return slideMenuController(channel, host).get();
    }

    public static ActivityController<FloatActivity> slideMenuController(BAOZIChannel channel, Activity host) throws Exception {
        // Resuming the host is what shows the button, so the tap must wait until the button is
        // visible.
        channel.onResume(host);
        waitFor("the float button", () -> FloatWindow.floatView.getVisibility() == View.VISIBLE);
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        touch(MotionEvent.ACTION_UP, 1, 1);
        // The started activity is only peeked here, so startNextController can still take it.
        waitFor("the slide menu", () -> shadowOf(host).peekNextStartedActivity() != null);
        return startNextController(host);
    }

    public static View button() {
        return FloatWindow.floatView;
    }

    private static WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) FloatWindow.floatView.getLayoutParams();
    }

    private static void drag(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, 1, 1);
        long down = System.currentTimeMillis();
        // The hold is measured in real milliseconds since the down event; the move follows only
        // after more than 150 ms have passed.
        waitFor("a held touch", () -> System.currentTimeMillis() - down > 150);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both set to now, and the meta state is 0.
        FloatWindow.touchView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
