/*
 * Handles the server reply to a nickname and gender update. On code 1 it copies gender and
 * nickname into the fragment's user, marks it logged in and saves it. It then goes back when
 * notFirst is set, or calls submitLogin for a first-time user. Other codes show the server
 * message.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.UserBean;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class UserInfoCompleteListener implements CompleteLister {

    private final UserInfoEditFragment owner;

    UserInfoCompleteListener(UserInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        final UserBean msg = gson.fromJson(result, UserBean.class);
        if (msg.getCode() == 1) {
            owner.user.setGender(msg.getGender());
            owner.user.setNickname(msg.getNickname());
            owner.user.setLogin(true);
            ObjectCache.save(owner.getActivity(), owner.user);
            if (owner.notFirst) owner.backFragment();
            else owner.submitLogin();
            owner.hideKeyboard();
        } else {
            Toast.makeText(owner.getActivity(), msg.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

}
