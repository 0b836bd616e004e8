/*
 * Acts on the reply to an account check, parsed by Gson into a ResultBean. Code 2 goes straight to
 * username login; code 1 logs in by mobile when AppUtil.isLongerThanTen accepts the account, and
 * otherwise asks in a dialog whether to register it now. The dialog's buttons,
 * ReturnToEditListener and GoRegisterListener, keep a reference to this listener and read its
 * fragment, account and password when clicked.
 */
package com.games.account.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.core.AppUtil;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class LoginCheckListener implements CompleteLister {

    final LoginFragment fragment;

    /**
     * Account text as given to the check; it picks the branch under code 1 and is also what gets
     * registered.
     */
    final String account;

    final String password;

    LoginCheckListener(LoginFragment fragment, String account, String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        ResultBean bean = gson.fromJson(result, ResultBean.class);
        // Codes 1 and 2 act; any other code hides the loading view and shows the server's message.
        if (bean.getCode() == 1) {
            if (AppUtil.isLongerThanTen(account)) {
                // 手机号，用手机号密码登录
                fragment.loginByMobile(account, password);
            } else {
                // 用户名，确认注册
                AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.activity, AlertDialog.THEME_HOLO_DARK);
                dialog.setTitle("提示");
                dialog.setMessage("账号还未注册，是否现在就注册？");
                // Cancelable, so the back key closes the dialog without running either button
                // handler.
                dialog.setCancelable(true);
                dialog.setNegativeButton("返回修改", new ReturnToEditListener(this));
                dialog.setPositiveButton("注册", new GoRegisterListener(this));
                dialog.show();
            }
        } else if (bean.getCode() == 2) {
            // 已经注册，用账号密码登录
            fragment.loginByUsername(account, password);
        } else {
            fragment.hideLoading();
            Toast.makeText(fragment.activity, bean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
