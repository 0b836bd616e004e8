/*
 * Links the Enter key on a login field to the owning LoginFragment, which submits the form and
 * handles the keyboard.
 */
package com.games.account.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter on this field calls submitLoginForm.
 */
class EnterKeyLoginListener implements View.OnKeyListener {

    /**
     * The fragment whose form and inputPassword field this listener acts on.
     */
    final LoginFragment fragment;

    EnterKeyLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as true so that only the default branch has to change it.
        boolean retVal = true;
        // Returning true consumes Enter; any other key returns false so the view still handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                fragment.submitLoginForm();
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
