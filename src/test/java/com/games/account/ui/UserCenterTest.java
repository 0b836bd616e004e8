/*
 * Tests the user centre reached from the welcome portal. openUserCentre turns on showWelcome, adds
 * and logs in a user who has a mobile, takes the portal Activity the host starts next and taps its
 * user button. The portal field holds that Activity, so open() can wait on its selected fragment,
 * while open, text and submit find views by name. The tests cover the binding labels, a password
 * change confirmed by a later login that carries the new password, a single request from the Enter
 * key, and the small-account and order lists.
 */
package com.games.account.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.games.SdkTestBase;
import com.games.act.BaseActivity;
import com.games.fragment.BaseFragment;
import com.games.fragment.dialog.ChangePasswordFragment;
import com.games.fragment.menu.SmallListFragment;
import com.games.order.OrderListFragment;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23: the user centre, opened from the welcome portal's user button. */
public class UserCenterTest extends SdkTestBase {

    BaseActivity portal;

    @Test
    public void userCentreShowsBindingsAndChangesThePassword() throws Exception {
        UserCenterFragment centre = openUserCentre();
        assertEquals("13800000001", text(centre, "phone"));
        assertEquals("未绑定", text(centre, "qq"));
        assertEquals("未绑定", text(centre, "wechat"));

        open(centre, "layout_password");
        ChangePasswordFragment change = (ChangePasswordFragment) portal.getSelectFragment();
        // Cancelling must return to the very same centre fragment instance, not a new one.
        open(change, "cancel");
        waitFor("the user centre", () -> portal.getSelectFragment() == centre);
        open(centre, "layout_password");
        BaseFragment dialog = portal.getSelectFragment();
        // The dialog ignores clicks until delay milliseconds after startTime; the wait uses those
        // same fields, so submit's clicks are taken.
        waitFor("the screen to take clicks", () -> System.currentTimeMillis() - dialog.startTime > dialog.delay);
        // "abc" fails the length rule, then mismatched entries fail the match rule; each failure
        // leaves its message in msg and keeps the dialog open.
        submit(dialog, "abc", "abc");
        assertEquals("长度需要6位及以上", text(dialog, "msg"));
        submit(dialog, "newpass1", "newpass2");
        assertEquals("两次密码输入不一致，请重新输入", text(dialog, "msg"));
        submit(dialog, "newpass1", "newpass1");
        waitFor("the user centre", () -> portal.getSelectFragment() == centre);

        // The portal is finished and the host logs in again; the second User/login body must
        // contain newpass1, showing that the new password replaced the stored one.
        portal.finish();
        channel.login(host, new HashMap<String, Object>(), new Result());
        BaseActivity approve = startNext(host);
        waitFor("the next login", () -> approve.isFinishing());
        List<String> logins = SdkServer.requestTexts("User/login");
        assertEquals(2, logins.size());
        assertTrue(logins.get(1).contains("\"password\":\"newpass1\""));
    }

    @Test
    public void enterInTheSecondPasswordFieldSubmitsOnce() throws Exception {
        UserCenterFragment centre = openUserCentre();
        open(centre, "layout_password");
        BaseFragment dialog = portal.getSelectFragment();
        waitTapGuard(dialog);
        ((EditText) view(dialog, "password1")).setText("newpass1");
        EditText second = view(dialog, "password2");
        second.setText("newpass1");
        // Both down and up events are sent, as a real key press would send them; the wait and the
        // 500 ms sleep give any duplicate submit time to arrive, yet only one User/setUserInfo
        // request may be recorded.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("the user centre", () -> portal.getSelectFragment() == centre);
        Thread.sleep(500);
        assertEquals(1, SdkServer.requests("User/setUserInfo").size());
    }

    @Test
    public void smallAccountListAndOrderListOpen() throws Exception {
        UserCenterFragment centre = openUserCentre();
        open(centre, "small_list");
        SmallListFragment smalls = (SmallListFragment) portal.getSelectFragment();
        ListView list = view(smalls, "list_view");
        // This user has exactly one small account listed.
        waitFor("the small accounts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // backFragment returns to the centre before the order list is opened; the order fragment
        // is selected at once, but its Pay/orderList request is waited for.
        portal.backFragment();
        open(centre, "order_list");
        assertTrue(portal.getSelectFragment() instanceof OrderListFragment);
        waitFor("the orders", () -> !SdkServer.requests("Pay/orderList").isEmpty());
    }

    UserCenterFragment openUserCentre() throws Exception {
        SdkServer.appFlags("{\"showWelcome\":true}");
        SdkServer.addUser("player1", "secret1", "13800000001");
        loginAs("player1", "secret1");
        portal = startNext(host);
        open(portal.getSelectFragment(), "user");
        return (UserCenterFragment) portal.getSelectFragment();
    }

    void submit(BaseFragment dialog, String first, String second) {
        ((EditText) view(dialog, "password1")).setText(first);
        ((EditText) view(dialog, "password2")).setText(second);
        assertTrue(view(dialog, "ok").performClick());
    }

    void open(BaseFragment screen, String name) {
        assertTrue(name, view(screen, name).performClick());
        // Waits only for the selected fragment to have a view, not for it to change, so callers
        // check the fragment's type themselves.
        waitFor("the screen", () -> portal.getSelectFragment().getView() != null);
    }

    String text(BaseFragment screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }
}
