/*
 * Robolectric tests of the plug-in's pay call and the recharge flow it starts. pay passes a price,
 * order id and product name to the channel, which either refuses with a toast or starts
 * RechargeActivity with the amount in cents. openRecharge builds that activity from the host's
 * next started intent and waits until the pay ways are loaded. order then checks a pay way, taps
 * pay, and waits for the RechargeCompleteFragment that tracks the server order. Each test arranges
 * its server state (pay ways, discount, coupons, coins, pay tasks) before logging in and paying.
 */
package com.games.order;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.games.SdkTestBase;
import com.games.account.ui.WebViewFragment;
import com.games.act.RechargeActivity;
import com.games.core.ResourceUtils;
import com.google.gson.JsonObject;
import com.zalnevex.open.PayResult;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 the plug-in's pay, J25 the recharge screen, J26 the payment and its result. */
public class PayTest extends SdkTestBase {

    static final String USER = "player01";

    /**
     * A role must be set before paying, or the channel refuses.
     */
    void loginWithRole() throws Exception {
        SdkServer.addUser(USER, "secret01");
        assertTrue(loginAs(USER, "secret01").succeeded);
        setRole();
    }

    void setRole() {
        channel.getRoleMessage(host, role(), null);
    }

    void pay(String orderId, Object yuan, Result result) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The price is sent as text, so both an integer 6 and the string "6.5" go through the same
        // path.
        params.put("price", "" + yuan);
        params.put("orderID", orderId);
        params.put("productName", "元宝");
        channel.pay(host, params, result);
    }

    /** The recharge screen the pay call asked for, once its prices and pay ways have loaded. */
    ActivityController<RechargeActivity> openRecharge() {
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The pay-way list fills in asynchronously, and the pay button is used only after it is
        // non-empty.
        waitFor("the recharge screen", () -> screen.get().getSelectFragment() instanceof RechargeFragment
                && !((RechargeFragment) screen.get().getSelectFragment()).paywayList.isEmpty());
        return screen;
    }

    /** Taps pay with the given pay way; returns the result page once it shows the order. */
    RechargeCompleteFragment order(ActivityController<RechargeActivity> screen, String payWay) {
        RechargeFragment page = (RechargeFragment) screen.get().getSelectFragment();
        // The radio button id is "pay_" plus the way, for example "pay_wechat".
        page.payGroup.check(ResourceUtils.getViewId(host, "pay_" + payWay));
        page.payButton.performClick();
        // The result page is the second fragment in the activity's list, and it counts as ready
        // only once its order status has loaded.
        waitFor("the result page", () -> screen.get().fragmentList.size() > 1
                && screen.get().fragmentList.get(1) instanceof RechargeCompleteFragment
                && ((RechargeCompleteFragment) screen.get().fragmentList.get(1)).orderStatus != null);
        return (RechargeCompleteFragment) screen.get().fragmentList.get(1);
    }

    @Test
    public void payNeedsARoleAndReportsTheOrderResult() throws Exception {
        SdkServer.addUser(USER, "secret01");
        loginAs(USER, "secret01");
        Result refused = new Result();
        pay("G0", 6, refused);
        // Without a role, no recharge screen is started and the toast asks for role information
        // first.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("请先设置角色信息，否则不能充值", ShadowToast.getTextOfLatestToast());

        setRole();
        Result unpaid = new Result();
        pay("G1", 6, unpaid);
        ActivityController<RechargeActivity> screen = openRecharge();
        // 6 yuan reaches the screen as 600.
        assertEquals(600, screen.getIntent().getIntExtra("amount", 0));
        order(screen, "wechat");
        screen.get().onBackPressed();
        // Leaving an unpaid order reports failure code 0 with "支付失败".
        assertEquals(Integer.valueOf(0), unpaid.failureCode);
        assertEquals("支付失败", unpaid.failureMsg);
        // The first screen is torn down before the next pay call opens another one.
        screen.pause().stop().destroy();

        Result paid = new Result();
        pay("G2", 6, paid);
        screen = openRecharge();
        RechargeCompleteFragment done = order(screen, "wechat");
        SdkServer.markPaid(SdkServer.lastOrderId());
        // Status 1 appears only after the server marks the order paid, and confirm then delivers a
        // PayResult carrying the game's order id.
        waitFor("the paid status", () -> done.orderStatus.getStatus() == 1);
        done.confirmButton.performClick();
        PayResult result = (PayResult) paid.value;
        assertEquals("G2", result.getOrderID());
        assertTrue(result.isPayResult());
    }

    @Test
    public void aPriceWithCentsReachesTheRechargeScreenInCents() throws Exception {
        loginWithRole();
        pay("G1", "6.5", new Result());
        // "6.5" becomes 650, so the fraction survives the conversion to cents.
        assertEquals(650, shadowOf(host).getNextStartedActivity().getIntExtra("amount", 0));
    }

    @Test
    public void theRechargeScreenClosesWithoutExtrasOrARole() throws Exception {
        initPlugin();
        // Opening the screen with no extras closes it with "非法调用". With an amount but no role, it
        // closes asking for role information.
        assertTrue(Robolectric.buildActivity(RechargeActivity.class).setup().get().isFinishing());
        assertEquals("非法调用", ShadowToast.getTextOfLatestToast());
        Intent intent = new Intent(host, RechargeActivity.class).putExtra("amount", 600);
        assertTrue(Robolectric.buildActivity(RechargeActivity.class, intent).setup().get().isFinishing());
        assertEquals("请先设置角色信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayWayTheServerDoesNotListIsNeverSent() throws Exception {
        SdkServer.payways("alipay", "qq");
        loginWithRole();
        pay("G1", 6, new Result());
        ActivityController<RechargeActivity> screen = openRecharge();
        RechargeFragment page = (RechargeFragment) screen.get().getSelectFragment();
        waitFor("the game info", () -> page.appBean != null);
        // No pay way is checked here. With the server listing only alipay and qq, the order sent
        // must carry alipay.
        page.payButton.performClick();
        waitFor("the order", () -> !SdkServer.requests("Pay/order").isEmpty());
        assertEquals("alipay", SdkServer.requests("Pay/order").get(0).get("pay_type").getAsString());
    }

    @Test
    public void discountCouponAndCoinsSetThePriceAndTheOrder() throws Exception {
        SdkServer.appInfo("{\"discount\":0.8}");
        loginWithRole();
        SdkServer.addCoupon(USER, "满减券", 500, 5000, 0);
        SdkServer.setPtb(USER, 1000);
        pay("G1", 100, new Result());
        ActivityController<RechargeActivity> screen = openRecharge();
        RechargeFragment page = (RechargeFragment) screen.get().getSelectFragment();
        // 100 yuan is 10000; the 0.8 discount gives 8000, and the coupon takes 500 off, leaving
        // 7500, shown as 75.0.
        assertEquals("支付(75.0元)", page.payButton.getText().toString());
        page.ptbCheckBox.setChecked(true);
        // Coins take a further 1000 off: 8000 - 500 - 1000 = 6500, shown as 65.0.
        assertEquals("支付(65.0元)", page.payButton.getText().toString());

        RechargeCompleteFragment done = order(screen, "alipay");
        JsonObject sent = SdkServer.requests("Pay/order").get(0);
        // The order still sends the full 10000, with coupon and ptb marked as 1.
        assertEquals(10000, sent.get("amount").getAsInt());
        assertEquals(1, sent.get("coupon").getAsInt());
        assertEquals(1, sent.get("ptb").getAsInt());
        assertEquals("alipay", sent.get("pay_type").getAsString());
        TextView paidAmount = (TextView) done.rootView.findViewById(ResourceUtils.getViewId(host, "od_pay_amount"));
        assertEquals("65.0", paidAmount.getText().toString());
    }

    @Test
    public void paymentIsLaunchedPolledAndReported() throws Exception {
        // The pay task URL has an {orderid} placeholder, which the loaded URL must show filled in
        // with the real order id.
        SdkServer.payTask("qq", SdkServer.BASE + "h5pay?orderid={orderid}");
        loginWithRole();
        Result gaveUp = new Result();
        pay("G1", 6, gaveUp);
        ActivityController<RechargeActivity> h5 = openRecharge();
        order(h5, "qq");
        WebViewFragment web = (WebViewFragment) h5.get().getSelectFragment();
        WebView view = (WebView) web.getView().findViewById(ResourceUtils.getViewId(host, "webview"));
        assertEquals(SdkServer.BASE + "h5pay?orderid=" + SdkServer.lastOrderId(), shadowOf(view).getLastLoadedUrl());
        // Back is pressed at most three times, with the main looper idled each time, until a
        // failure is reported.
        for (int i = 0; i < 3 && gaveUp.failureCode == null; i++) {
            h5.get().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(0), gaveUp.failureCode);
        assertEquals("支付失败", gaveUp.failureMsg);
        h5.pause().stop().destroy();

        // Resetting the recorded thread makes the wait below see only this payment's Alipay call.
        PayTask.lastPayThread = null;
        Result result = new Result();
        pay("G2", 6, result);
        ActivityController<RechargeActivity> screen = openRecharge();
        RechargeCompleteFragment done = order(screen, "alipay");
        waitFor("the Alipay call", () -> PayTask.lastPayThread != null);
        // The Alipay call must not run on the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), PayTask.lastPayThread);

        // The stop falls while a status poll (message 1) is pending, and the order is paid while
        // the screen is stopped. The paid status must still arrive after restart and resume.
        waitFor("a poll to be due", () -> done.handler.hasMessages(1));
        screen.pause().stop();
        SdkServer.markPaid(SdkServer.lastOrderId());
        screen.restart().resume();
        waitFor("the paid status", () -> done.orderStatus.getStatus() == 1);
        done.confirmButton.performClick();
        assertEquals("G2", ((PayResult) result.value).getOrderID());
    }
}
