/*
 * Robolectric test of entering the game after a cached-account login: with showWelcome set, a
 * successful login starts ToolsActivity, and notices sent by the server light badges. The float
 * button is located among the window manager's views as the window that contains a "badge" view.
 * Tapping its "touch" view opens the slide menu, whose per-entry badges are then checked. shown
 * looks up a view by resource name and reports whether it is VISIBLE.
 */
package com.games.fragment;

import android.app.Activity;
import android.view.View;

import com.games.SdkTestBase;
import com.games.account.ui.AutoLoginFragment;
import com.games.act.ApproveActivity;
import com.games.act.FloatActivity;
import com.games.act.ToolsActivity;
import com.games.core.ResourceUtils;
import com.games.fragment.menu.SlideMenuFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: entering the game after login: the welcome portal when the app says so, notice badges. */
public class EnterGameTest extends SdkTestBase {

    private static boolean shown(View root, String id) {
        return root.findViewById(ResourceUtils.getViewId(root.getContext(), id)).getVisibility() == View.VISIBLE;
    }

    @Test
    public void afterLoginTheWelcomePortalOpensAndNoticeBadgesShow() throws Exception {
        SdkServer.appFlags("{\"showWelcome\":true}");
        // Notices are set for float_view, user and gift. The expected outcome below is badges 1
        // and 4 on, with badges 2, 3 and 5 off.
        SdkServer.notices("{\"float_view\":1,\"user\":1,\"gift\":1}");
        cachedAccount("player01", "secret01");
        initPlugin();
        Result login = new Result();
        ActivityController<ApproveActivity> approve = hostLogin(login);
        // The approve screen must show AutoLoginFragment for the cached account before its login
        // button can be tapped.
        tap(waitForScreen(approve.get(), AutoLoginFragment.class), "login");
        waitForFinish(approve);
        assertTrue(login.succeeded);
        assertEquals(ToolsActivity.class.getName(),
                shadowOf(approve.get()).getNextStartedActivity().getComponent().getClassName());

        View floatButton = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            // The last window that contains a badge view wins. If none does, floatButton stays
            // null and the following wait fails.
            floatButton = window.findViewById(ResourceUtils.getViewId(host, "badge")) != null ? window : floatButton;
        }
        // The view is copied into a variable that is never reassigned so that the lambda below can
        // capture it.
        View button = floatButton;
        waitFor("the float button's badge", () -> shown(button, "badge"));

        button.findViewById(ResourceUtils.getViewId(host, "touch")).performClick();
        Activity menu = startNextController(host).get();
        assertTrue(menu instanceof FloatActivity);
        View slide = waitForScreen((FloatActivity) menu, SlideMenuFragment.class).getView();
        // The badges are set asynchronously, so the test waits for badges 1 and 4 before checking
        // that the others stayed hidden.
        waitFor("the menu's badges", () -> shown(slide, "badge_1") && shown(slide, "badge_4"));
        assertTrue(!shown(slide, "badge_2") && !shown(slide, "badge_3") && !shown(slide, "badge_5"));
    }
}
