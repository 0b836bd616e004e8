/*
 * Handles the reply to an account check whose registered case leads to loginByMobilePassword.
 * Unlike LoginCheckListener, an unregistered account is not registered here; the dialog only
 * offers to open the register page. Its buttons, CancelRedirectListener and RegisterNowListener,
 * keep a reference to this listener and read its fragment and account.
 */
package com.games.account.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class RegisterRedirectListener implements CompleteLister {

    final LoginFragment fragment;

    final String account;

    /**
     * Read only by the code 2 login; neither dialog button uses it.
     */
    final String password;

    RegisterRedirectListener(LoginFragment fragment, String account, String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        ResultBean bean = gson.fromJson(result, ResultBean.class);
        // Code 1 offers a jump to the register page; code 2 logs in; other codes hide the loading
        // view and show the server's message.
        if (bean.getCode() == 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.activity, AlertDialog.THEME_HOLO_DARK);
            dialog.setTitle("提示");
            dialog.setMessage("账号还未注册，是否跳转注册画面？");
            // Cancelable, so the back key closes the dialog without running either button handler.
            dialog.setCancelable(true);
            dialog.setNegativeButton("返回修改", new CancelRedirectListener(this));
            dialog.setPositiveButton("现在去注册", new RegisterNowListener(this));
            dialog.show();
        } else if (bean.getCode() == 2) {
            // 已经注册
            fragment.loginByMobilePassword(account, password);
        } else {
            fragment.hideLoading();
            Toast.makeText(fragment.activity, bean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
