/*
 * Robolectric tests for the welcome portal that opens in a ToolsActivity after a login. Each test
 * sets app flags on the fake SdkServer, and openPortal then logs a player in and keeps the
 * portal's controller in the shared portal field so a test can recreate it. The tests click menu
 * entries and check both the selected pager item and the URL each page's web view loaded.
 * loginPath and pageUrl are public and static because the slide menu tests build and read page
 * URLs the same way.
 */
package com.games.account.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.games.SdkTestBase;
import com.games.act.ToolsActivity;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the welcome portal that opens after a login when the app asks for it. */
public class WelcomeTest extends SdkTestBase {

    @Test
    public void portalOpensWithDefaultSettingsAndItsMenusSwitchPages() throws Exception {
        WelcomeFragment welcome = openPortal("{\"showWelcome\":true}");
        // With only showWelcome set, the portal starts on page 1, not page 0.
        assertEquals(1, welcome.viewPager.getCurrentItem());
        assertEquals(View.GONE, welcome.menuItems[2].getVisibility());
        assertEquals(View.GONE, welcome.menuItems[4].getVisibility());
        // The array is indexed by menu position. Slot 2 is null because that entry is hidden and
        // never clicked, and entry 4 has no URL here because it is hidden too.
        String[] urls = {ApiUrls.userCenterUrl, ApiUrls.newsUrl, null, ApiUrls.giftUrl};
        // Clicking 3 first moves the pager away from its starting page 1, so the final click on 1
        // proves that a click changes the page rather than matching the starting state.
        for (int i : new int[]{3, 0, 1}) {
            assertTrue(welcome.menuItems[i].performClick());
            assertEquals(i, welcome.viewPager.getCurrentItem());
            // For example, entry 0 must have loaded userCenterUrl followed by
            // "/gameid/2001/uid/<uid>/token/<token>".
            assertEquals(urls[i] + loginPath(), pageUrl(welcome.pages.get(i)));
        }
        view(welcome, "close").performClick();
        assertTrue(welcome.activity.isFinishing());
    }

    @Test
    public void fifthMenuOpensTheMoneyPageWhenTheAppAllowsIt() throws Exception {
        WelcomeFragment welcome = openPortal("{\"showWelcome\":true,\"menuApp\":true}");
        assertTrue(welcome.menuItems[4].performClick());
        assertEquals(4, welcome.viewPager.getCurrentItem());
        assertEquals(ApiUrls.moneyUrl + loginPath(), pageUrl(welcome.pages.get(4)));
    }

    @Test
    public void aRecreatedPortalKeepsItsPagesAndWorksOnTheNewActivity() throws Exception {
        WelcomeFragment welcome = openPortal("{\"showWelcome\":true}");
        assertTrue(welcome.menuItems[3].performClick());
        // The assertions still go through the old welcome reference, so they check that the
        // fragment's pages, adapter count (5) and selected item (3) live on across recreation.
        portal.recreate();
        assertEquals(5, welcome.pages.size());
        assertEquals(5, welcome.viewPager.getAdapter().getCount());
        assertEquals(3, welcome.viewPager.getCurrentItem());
        assertTrue(welcome.menuItems[0].performClick());
        assertEquals(ApiUrls.userCenterUrl + loginPath(), pageUrl(welcome.pages.get(0)));
        view(welcome, "close").performClick();
        // The finish is checked on portal.get(), the recreated activity, because the close button
        // must act on the new activity and not on the one the portal first opened in.
        assertTrue(portal.get().isFinishing());
    }

    /**
     * Set only by openPortal; it is null in any test that never calls openPortal.
     */
    ActivityController<ToolsActivity> portal;

    /** Logs in with the given app flags; the portal opens as the login screen closes. */
    WelcomeFragment openPortal(String flags) throws Exception {
        SdkServer.appFlags(flags);
        SdkServer.addUser("player1", "secret1", "13800000001");
        loginAs("player1", "secret1");
        // The portal is taken from whatever the host started next, so the login must already be
        // complete when this runs.
        portal = startNextController(host);
        return (WelcomeFragment) portal.get().getSelectFragment();
    }

    /** What a web page adds to its URL for the logged-in player. */
    public static String loginPath() {
        UserBean user = (UserBean) ObjectCache.loadObject(null, UserBean.class);
        // Requiring more than 8 characters keeps an empty or missing token from producing an
        // expected URL that matches a page that never got a login.
        assertTrue(user.getToken().length() > 8);
        return "/gameid/2001/uid/" + user.getUid() + "/token/" + user.getToken();
    }

    /** The URL a page's web view loaded, once the page is shown. */
    public static String pageUrl(Fragment page) {
        // getView() stays null until the fragment's view is created, so the web view can only be
        // looked up after this wait.
        waitFor("the page", () -> page.getView() != null);
        View web = page.getView().findViewById(ResourceUtils.getViewId(page.getActivity(), "webview"));
        return shadowOf((WebView) web).getLastLoadedUrl();
    }
}
