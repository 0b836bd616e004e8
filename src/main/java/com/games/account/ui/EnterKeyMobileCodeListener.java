/*
 * Links the Enter key on the verification-code field to the owning LoginFragment, which registers
 * the mobile number and handles the keyboard.
 */
package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter on this field calls registerMobile.
 */
class EnterKeyMobileCodeListener implements View.OnKeyListener {

    /**
     * The fragment whose registration and inputMobileCode field this listener acts on.
     */
    final LoginFragment fragment;

    EnterKeyMobileCodeListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as true so that only the default branch has to change it.
        boolean retVal = true;
        // Returning true consumes Enter; any other key returns false so the view still handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                fragment.registerMobile();
                // Hides the keyboard for inputMobileCode after a delay.
                fragment.hideKeyboardDelayed(fragment.inputMobileCode);
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }
}
