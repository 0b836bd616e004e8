/*
 * Handles the reply for the small-account list: it parses the data array into SmallBean objects
 * and pushes them into the adapter.
 */
package com.games.adapter;

import com.games.bean.SmallBean;
import com.games.core.LoginUtils;
import com.games.listener.CompleteLister;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the adapter with the small accounts of the reply, then the "add" row (usid -1).
 */
class SmallListCallback implements CompleteLister {
    final SmallAccountAdapter adapter;

    SmallListCallback(SmallAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void Complete(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A reply without data leaves the adapter unchanged; malformed JSON is only printed.
            if (obj.has("data")) {
                List<SmallBean> smalls = LoginUtils.parseJsonList(obj.get("data").toString(), SmallBean.class);
                SmallBean add = new SmallBean();
                add.setUsid(-1);
                // The add entry is appended last, so it always ends the list, even when data holds
                // no accounts.
                smalls.add(add);
                adapter.setItems(smalls);
                // The list is redrawn only after the new items are in place.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
