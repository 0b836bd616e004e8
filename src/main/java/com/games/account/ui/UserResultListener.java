/*
 * Finishes a login from the Gson-parsed UserBean reply: code 1 updates the cached user and calls
 * submitLogin, any other code shows the server message as a toast.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class UserResultListener implements CompleteLister {

    final LoginFragment fragment;

    UserResultListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        UserBean bean = gson.fromJson(result, UserBean.class);

        // Runs before the branch, so the loading view closes on success and failure alike.
        fragment.hideLoading();

        if (bean.getCode() == 1) {
            // Sign in success.
            UserBean loadBean = (UserBean) ObjectCache.loadObject(fragment.getActivity(), UserBean.class);
            // NotNullSet applies the reply onto the cached bean; the cached bean, marked logged
            // in, is what gets saved.
            loadBean.NotNullSet(bean);
            loadBean.setLogin(true);
            ObjectCache.save(fragment.getActivity(), loadBean);
            fragment.submitLogin();
        } else {
            // Sign in failed
            Toast.makeText(fragment.activity, bean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
