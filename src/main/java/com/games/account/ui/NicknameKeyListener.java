/*
 * Lets Enter in the nickname field submit the form through submitNickname, whose 500 ms guard
 * applies here too. Returning true consumes the key.
 */
package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

class NicknameKeyListener implements View.OnKeyListener {


    private final UserInfoEditFragment owner;

    NicknameKeyListener(UserInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            owner.submitNickname();
            return true;
        }
        return false;
    }

}
