/*
 * Handles the order-list response. It parses the "data" array into OrderStatusBean objects,
 * appends them to the fragment's list, re-attaches the footer when a full page arrived and
 * refreshes the adapter.
 */
package com.games.order;

import com.games.bean.OrderStatusBean;
import com.games.core.LoginUtils;
import com.games.core.Logger;
import com.games.listener.CompleteLister;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class OrderLoadListener implements CompleteLister {
    final OrderListFragment fragment;

    OrderLoadListener(OrderListFragment orderListFragment) {
        fragment = orderListFragment;
    }

    @Override
    public void Complete(String result) {
        Logger.log("LoadOrder : "+ result);
        try {
            JSONObject resObj = new JSONObject(result);
            // A response without "data" changes nothing, so the footer stays detached and no
            // further page can be requested.
            if(resObj.has("data")) {
                ArrayList<OrderStatusBean> orders = LoginUtils.parseJsonList(resObj.get("data").toString(), OrderStatusBean.class);
                // Appending at size() keeps earlier pages; e.g. 30 existing plus 12 new gives 42
                // rows and no footer.
                fragment.orders.addAll(fragment.orders.size(), orders);
                // a full page means more orders may follow
                if(orders.size()==fragment.pageSize){
                    fragment.listView.addFooterView(fragment.footerView);
                }
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
