/*
 * Robolectric test of the JavaScript interface named "wjz" that WebViewFragment's HunkWebView
 * exposes, together with its chrome and web view clients. The test opens a pay page in a
 * FloatActivity, takes the interface object from the shadow web view, and calls its methods
 * directly. It covers toasts, network state, an Alipay call, a title change from a background
 * thread, a JS confirm dialog, link handling, and finishing the activity.
 */
package com.games.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsResult;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.games.SdkTestBase;
import com.games.account.ui.WebViewFragment;
import com.games.act.FloatActivity;
import com.games.core.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: a web page's `wjz` bridge and its JS dialogs. */
public class JsBridgeTest extends SdkTestBase {

    @Test
    public void bridgeServesThePage() throws Exception {
        SdkServer.addUser("player01", "secret01");
        loginAs("player01", "secret01");
        FloatActivity menu = Robolectric.buildActivity(FloatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("title", "充值");
        args.putString("url", SdkServer.BASE + "Home/pay");
        WebViewFragment page = (WebViewFragment) menu.addFragment(WebViewFragment.class.getName(), args);
        waitFor("the page", () -> page.getView() != null);
        // The interface is read from the web view's shadow, not called through JavaScript.
        HunkWebView web = (HunkWebView) page.getView().findViewById(ResourceUtils.getViewId(host, "webview"));
        JavaScriptInterface wjz = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("wjz");

        wjz.Toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // The state is 200 with an active network and 201 once the active network info is cleared.
        assertEquals(200, wjz.getNetState());
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(201, wjz.getNetState());

        // Resetting the recorded thread makes the wait see only this call, which must run off the
        // main thread.
        PayTask.lastPayThread = null;
        wjz.PayAlipay("out_trade_no=1");
        waitFor("the Alipay call", () -> PayTask.lastPayThread != null);
        assertNotSame(Looper.getMainLooper().getThread(), PayTask.lastPayThread);

        // setTitle is called from a separate thread, as a page's bridge call would be, and joined
        // before the check.
        Thread bridge = new Thread(() -> wjz.setTitle("新标题"));
        bridge.start();
        bridge.join();
        TextView title = (TextView) page.getView().findViewById(ResourceUtils.getViewId(host, "menu_title"));
        assertEquals("充值", title.getText().toString()); // views change on the UI thread only
        waitFor("the new title", () -> title.getText().toString().equals("新标题"));

        // The listener does nothing; the result is read back with getResult.
        JsResult confirm = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, SdkServer.BASE, "确定？", confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button click reaches the JsResult only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.getResult());

        // The bridge stays with the page's own site: a link elsewhere leaves the web view.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SdkServer.BASE + "Home/news"));
        // True means the web view does not load the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));

        // finish on the bridge closes the hosting activity.
        wjz.finish();
        assertTrue(menu.isFinishing());
    }
}
