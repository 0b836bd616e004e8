/*
 * Robolectric test of the order list. It posts 31 orders through HttpUtils for a logged-in player
 * and marks the last one paid on the fake server. It then opens OrderListFragment in a
 * FloatActivity and checks that the list loads 30 rows, loads the rest through its footer, and
 * labels each row's pay button by order status. Tapping an unpaid order's button starts an
 * activity whose data is the order's pay_task URI.
 */
package com.games.order;

import android.view.View;
import android.widget.TextView;

import com.games.SdkTestBase;
import com.games.act.FloatActivity;
import com.games.bean.OrderStatusBean;
import com.games.bean.UserBean;
import com.games.core.ApiUrls;
import com.games.core.HttpUtils;
import com.games.core.LoginUtils;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the order list pages and continues an unpaid payment. */
public class OrderListTest extends SdkTestBase {

    @Test
    public void orderListPagesAndContinuesAnUnpaidOrder() throws Exception {
        SdkServer.addUser("player01", "secret01");
        loginAs("player01", "secret01");
        UserBean user = (UserBean) ObjectCache.loadObject(host, UserBean.class);
        // A one-element array, because the lambda cannot assign to a local counter.
        int[] made = {0};
        for (int i = 1; i <= 31; i++) {
            JSONObject order = new JSONObject();
            LoginUtils.putLoginParams(user, order);
            // Amounts run from 100 for order 1 to 3100 for order 31.
            order.put("amount", 100 * i);
            order.put("pay_type", "wechat");
            order.put("name", "礼包" + i);
            HttpUtils.postWithAppInfo(ApiUrls.orderUrl, order, result -> made[0]++);
        }
        waitFor("31 orders", () -> made[0] == 31);
        SdkServer.markPaid(SdkServer.lastOrderId());

        FloatActivity menu = Robolectric.buildActivity(FloatActivity.class).setup().get();
        OrderListFragment list = (OrderListFragment) menu.addFragment(OrderListFragment.class.getName());
        // The first page holds 30 of the 31 orders and shows a footer for more.
        waitFor("the first page", () -> list.adapter != null && list.adapter.getCount() == 30);
        assertEquals(1, list.listView.getFooterViewsCount());
        list.footerView.performClick();
        waitFor("the next page", () -> list.adapter.getCount() == 31);
        // Once all 31 orders are loaded, the footer is removed.
        assertEquals(0, list.listView.getFooterViewsCount());

        int payId = ResourceUtils.getViewId(host, "pay");
        // Row 0 is the order marked paid, the last one created, so the list puts the newest first.
        // Its button reads "成功".
        assertEquals("成功", text(list.adapter.getView(0, null, list.listView).findViewById(payId)));
        View unpaid = list.adapter.getView(1, null, list.listView).findViewById(payId);
        // Row 1 is unpaid, and its button offers "继续付款".
        assertEquals("继续付款", text(unpaid));
        unpaid.performClick();
        String payTask = ((OrderStatusBean) list.adapter.getItem(1)).getPay_task();
        assertTrue(payTask.startsWith("weixin://"));
        assertEquals(payTask, shadowOf(menu).getNextStartedActivity().getDataString());

        // Adding a bare bean shows that a row without a known pay type falls back to the "成功"
        // label.
        list.orders.add(new OrderStatusBean()); // an order the server gives no known pay type
        assertEquals("成功", text(list.adapter.getView(31, null, list.listView).findViewById(payId)));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
