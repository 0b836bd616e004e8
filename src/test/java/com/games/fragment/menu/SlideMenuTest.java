/*
 * Robolectric tests for the slide menu opened by tapping the float button. They use
 * FloatButtonTest to open the menu after a login and WelcomeTest's helpers to compare each page's
 * loaded URL with its base URL plus the login path. The second test recreates the menu activity
 * and checks that the fragment keeps its six pages.
 */
package com.games.fragment.menu;

import android.view.View;

import com.games.SdkTestBase;
import com.games.act.FloatActivity;
import com.games.core.ApiUrls;
import com.games.floatwindow.FloatButtonTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

import static com.games.account.ui.WelcomeTest.loginPath;
import static com.games.account.ui.WelcomeTest.pageUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J21: the slide menu that a tap on the float button opens. */
public class SlideMenuTest extends SdkTestBase {

    @Test
    public void eachAllowedEntryOpensItsPageWithTheLoginToken() throws Exception {
        // menuServer and menuSetting are on but menuApp is not, so entry 4 stays hidden while
        // entries 0 to 3 and 5 are used.
        SdkServer.appFlags("{\"menuServer\":true,\"menuSetting\":true}");
        SdkServer.addUser("player1", "secret1");
        loginAs("player1", "secret1");
        FloatActivity menu = FloatButtonTest.openSlideMenu(channel, host);
        SlideMenuFragment slide = (SlideMenuFragment) menu.getSelectFragment();

        assertEquals(View.GONE, slide.menuItems[4].getVisibility());
        String[] urls = {ApiUrls.userCenterUrl, ApiUrls.newsUrl, ApiUrls.openUrl, ApiUrls.giftUrl};
        for (int i = 0; i < urls.length; i++) {
            assertTrue(slide.menuItems[i].performClick());
            // Each click must also move the pager to the same index as the entry.
            assertEquals(i, slide.pager.getCurrentItem());
            assertEquals(urls[i] + loginPath(), pageUrl(slide.fragments.get(i)));
        }
        assertTrue(slide.menuItems[5].performClick());
        // Entry 5 holds no web page and is checked only for its fragment type.
        assertTrue(slide.fragments.get(slide.pager.getCurrentItem()) instanceof SettingFragment);
    }

    @Test
    public void aRecreatedMenuKeepsItsPagesAndWorksOnTheNewActivity() throws Exception {
        SdkServer.addUser("player1", "secret1");
        loginAs("player1", "secret1");
        ActivityController<FloatActivity> menu = FloatButtonTest.slideMenuController(channel, host);
        SlideMenuFragment slide = (SlideMenuFragment) menu.get().getSelectFragment();
        // The checks below go through the old slide reference, so the page list and adapter must
        // survive recreation with all six pages.
        menu.recreate();
        assertEquals(6, slide.fragments.size());
        assertEquals(6, slide.pager.getAdapter().getCount());
        assertTrue(slide.menuItems[1].performClick());
        assertEquals(ApiUrls.newsUrl + loginPath(), pageUrl(slide.fragments.get(1)));
    }
}
