/*
 * Handles the reply to registering a new small account: code 1 reloads the account list from the
 * server through loadSmallList, and any other code shows the server's message as a toast.
 */
package com.games.adapter;

import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class SmallRefreshCallback implements CompleteLister {
    final SmallAccountAdapter adapter;

    SmallRefreshCallback(SmallAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void Complete(String result) {
        ResultBean bean = new Gson().fromJson(result, ResultBean.class);

        if (bean.getCode() == 1 ) {
            adapter.loadSmallList();

        } else {
            Toast.makeText(adapter.activity, bean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
