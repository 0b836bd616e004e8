/*
 * Robolectric test of the settings page reached through the slide menu's sixth entry. Before the
 * menu opens, the test writes the player's usid into the cached SettingBean so that the clean
 * button has an account to clear. It then moves the speed bar, clears the account, and turns off
 * the float switch. saved reads the setting back from external storage, so the checks see what was
 * persisted rather than an in-memory object.
 */
package com.games.fragment.menu;

import android.view.View;

import com.elritix.assist.SoUtils;
import com.games.SdkTestBase;
import com.games.act.FloatActivity;
import com.games.bean.SettingBean;
import com.games.core.ObjectCache;
import com.games.floatwindow.FloatButtonTest;

import org.junit.Test;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J22: the settings page of the slide menu. */
public class SettingTest extends SdkTestBase {

    @Test
    public void floatSwitchSpeedBarAndClearSmallAccount() throws Exception {
        SdkServer.appFlags("{\"menuSetting\":true,\"gameSpeed\":true}");
        int usid = SdkServer.addUser("player1", "secret1");
        loginAs("player1", "secret1");
        SettingBean remembered = (SettingBean) ObjectCache.loadObject(host, SettingBean.class);
        remembered.setUsid(usid);
        ObjectCache.save(host, remembered);
        FloatActivity menu = FloatButtonTest.openSlideMenu(channel, host);
        SlideMenuFragment slide = (SlideMenuFragment) menu.getSelectFragment();
        // Entry 5 is the settings page; its fragment has a view only after the click.
        slide.menuItems[5].performClick();
        waitFor("the settings", () -> slide.fragments.get(5).getView() != null);
        SettingFragment settings = (SettingFragment) slide.fragments.get(5);

        settings.speedBar.setProgress(3);
        // The string itself is passed as the failure message, so a mismatch shows what
        // SoUtils.update(1) returned.
        assertTrue(SoUtils.update(1), SoUtils.update(1).endsWith("velocity 3"));

        assertEquals(View.VISIBLE, settings.cleanButton.getVisibility());
        settings.cleanButton.performClick();
        assertEquals(View.GONE, settings.cleanButton.getVisibility());
        // Clearing the account hides the button and saves usid 0.
        assertEquals(0, saved().getUsid());

        assertTrue(settings.floatSwitch.isChecked());
        settings.floatSwitch.performClick();
        // Turning the switch off is persisted at once, before the menu closes.
        assertFalse(saved().isFloatView());
        menu.finish();
        // A pause followed by a resume would normally show the button; the saved setting must keep
        // it INVISIBLE.
        channel.onPause(host);
        channel.onResume(host);
        waitFor("the resume", () -> true);
        assertEquals(View.INVISIBLE, FloatButtonTest.button().getVisibility());
    }

    private SettingBean saved() {
        return (SettingBean) ObjectCache.loadFromExternal(host, "SettingBean");
    }
}
