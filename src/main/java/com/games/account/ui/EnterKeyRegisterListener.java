/*
 * Links the Enter key on a registration field to the owning LoginFragment, which registers the
 * username and handles the keyboard.
 */
package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter on this field calls registerUsername.
 */
class EnterKeyRegisterListener implements View.OnKeyListener {

    /**
     * The fragment whose registration and inputPasswordRegister field this listener acts on.
     */
    final LoginFragment fragment;

    EnterKeyRegisterListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as true so that only the default branch has to change it.
        boolean retVal = true;
        // Returning true consumes Enter; any other key returns false so the view still handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                fragment.registerUsername();
                // Hides the keyboard for inputPasswordRegister after a delay.
                fragment.hideKeyboardDelayed(fragment.inputPasswordRegister);
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }
}
