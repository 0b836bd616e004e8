package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter on this field calls submitLogin2.
 */
class EnterKeySecondListener implements View.OnKeyListener {

    final LoginFragment fragment;

    EnterKeySecondListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean retVal = true;
        // Returning true consumes Enter; any other key returns false so the view still handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                fragment.submitLogin2();
                // Hides the keyboard for inputPassword after a delay.
                fragment.hideKeyboardDelayed(fragment.inputPassword);
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }
}
