/*
 * Runs the small-account flow with the smallAccount app flag on and an account cached. After
 * auto-login, SelectSmallFragment lists the small accounts with an add row at the end. The test
 * adds one, chooses it with "remember" checked, and the next login goes straight into that
 * account. logIn taps "login" on the auto-login screen; row waits until a list position is laid
 * out before returning its view.
 */
package com.games.account.ui;

import android.view.View;
import android.widget.ListView;

import com.games.SdkTestBase;
import com.games.act.ApproveActivity;
import com.games.bean.SmallBean;
import com.zalnevex.entity.UserParams;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16: small accounts after login: listed, one added, one chosen and remembered. */
public class SmallAccountTest extends SdkTestBase {

    /** The host logs in; the cached account is logged in at once with "login". */
    private ActivityController<ApproveActivity> logIn(Result login) throws Exception {
        ActivityController<ApproveActivity> approve = hostLogin(login);
        tap(waitForScreen(approve.get(), AutoLoginFragment.class), "login");
        return approve;
    }

    private static View row(ListView list, int position) {
        // getChildAt takes an index relative to the first visible row, so with the first visible
        // row at 0, position 1 is child 1; the wait covers rows not yet laid out.
        waitFor("row " + position, () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void smallAccountsListedAddedChosenAndRemembered() throws Exception {
        SdkServer.appFlags("{\"smallAccount\":true}");
        cachedAccount("player01", "secret01");
        initPlugin();
        Result login = new Result();
        ActivityController<ApproveActivity> approve = logIn(login);

        SelectSmallFragment select = waitForScreen(approve.get(), SelectSmallFragment.class);
        ListView list = select.listView;
        // A count of 2 means one existing small account plus the add row at the end.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("小号1", ((SmallBean) list.getAdapter().getItem(0)).getName());
        row(list, 1).performClick(); // the last row adds one
        waitFor("the new account", () -> list.getAdapter().getCount() == 3);
        // After the add, the new account takes position 1 and the add row moves to position 2.
        SmallBean second = (SmallBean) list.getAdapter().getItem(1);
        assertEquals("小号2", second.getName());

        select.rememberCheck.performClick();
        // With "remember" checked, tapping the new account enters it and the host hears its usid.
        row(list, 1).performClick();
        waitForFinish(approve);
        assertEquals(String.valueOf(second.getUsid()), ((UserParams) login.value).getSdkUserID());

        // next time the remembered account is entered without asking
        Result again = new Result();
        approve = logIn(again);
        waitForFinish(approve);
        assertTrue(again.succeeded);
        assertEquals(String.valueOf(second.getUsid()), ((UserParams) again.value).getSdkUserID());
        // Each of the two endpoints is called exactly twice across the two logins, even though the
        // second login shows no list.
        assertEquals(2, SdkServer.requests("Small/small").size());
        assertEquals(2, SdkServer.requests("Small/loginSmall").size());
    }
}
