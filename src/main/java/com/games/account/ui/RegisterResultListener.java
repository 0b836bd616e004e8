/*
 * Handles the reply to a registration by mobile. A UserBean with only the mobile set by this code
 * is built first; code 1 caches it, hides the loading view and runs checkMobileRegistered, and
 * code 2 shows a fixed already-registered notice. Other codes leave the loading view up, swap its
 * text for the server message and repeat that message as a toast.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class RegisterResultListener implements CompleteLister {

    final LoginFragment fragment;

    final String mobile;

    RegisterResultListener(LoginFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        ResultBean bean = gson.fromJson(result, ResultBean.class);

        // Built before the code check but used only in the code 1 branch.
        UserBean userBean = new UserBean();
        userBean.setMobile(mobile);
        if (bean.getCode() == 1) {
            fragment.hideLoading();
            ObjectCache.save(fragment.getActivity(), userBean);
            fragment.checkMobileRegistered();
        } else if (bean.getCode() == 2) {
            fragment.hideLoading();
            Toast.makeText(fragment.getActivity(), "用户已经注册！请登录或找回密码！", Toast.LENGTH_LONG).show();
        } else {
            // Set loading message.
            fragment.setLoadingText(bean.getMsg());
            Toast.makeText(fragment.getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
