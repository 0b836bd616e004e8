/*
 * Acts on the JSON reply for a fast account, parsed by Gson into a FastAccountBean: code 1 leads
 * on to a login with that account, and any other code ends the wait and shows the server message.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.FastAccountBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class FastAccountListener implements CompleteLister {

    final LoginFragment fragment;

    FastAccountListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        FastAccountBean bean = gson.fromJson(result, FastAccountBean.class);
        if (bean.getCode() == 1) {
            // The bean is cached before loginWithFastAccount is called, so it is stored whatever
            // that login then does.
            ObjectCache.save(fragment.activity, bean);
            fragment.loginWithFastAccount(bean);
        } else {
            // Get fast account failed
            fragment.hideLoading();
            Toast.makeText(fragment.activity, bean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
