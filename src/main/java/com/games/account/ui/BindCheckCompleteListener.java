/*
 * Handles the server's reply to the account check that runs before registration. The reply JSON is
 * parsed into a ResultBean and branched on its code. Code 1 goes straight to registration with the
 * same account and password. Code 2 opens a dialog whose two buttons are handled by
 * BackDialogListener and LoginDialogListener. Any other code hides the loading indicator and shows
 * the server message.
 */
package com.games.account.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class BindCheckCompleteListener implements CompleteLister {

    /**
     * The fields are package-visible so the two dialog listeners can reach the fragment and the
     * captured credentials through this object.
     */
    final LoginFragment owner;
    final String account;
    final String password;

    BindCheckCompleteListener(LoginFragment owner, String account, String password) {
        this.owner = owner;
        this.account = account;
        this.password = password;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        ResultBean msg = gson.fromJson(result, ResultBean.class);
        if (msg.getCode() == 1) {
            owner.registerByUsername(account, password);//用户未注册，开始注册
            return;
        }
        if (msg.getCode() == 2) {// 账号已注册，提示是否前往登录
            AlertDialog.Builder builder = new AlertDialog.Builder( owner.activity, AlertDialog.THEME_HOLO_DARK);
            builder.setTitle("提示");
            builder.setMessage("账号已注册，是否尝试登录？");
            builder.setCancelable(true);
            builder.setNegativeButton("返回修改", new BackDialogListener( this ));
            builder.setPositiveButton("登录", new LoginDialogListener(this));
            builder.show();
        } else {
            owner.hideLoading();
            Toast.makeText(owner.activity, msg.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
