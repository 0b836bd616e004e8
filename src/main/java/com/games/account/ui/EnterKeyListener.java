/*
 * Makes Enter in a login field request an SMS code. It calls requestMobileCode, moves focus to the
 * code input and consumes the key by returning true.
 */
package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {

    private final LoginFragment owner;

    EnterKeyListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            owner.requestMobileCode();
            owner.focusEditText(owner.inputMobileCode);
            return true;
        }
        return false;
    }

}
