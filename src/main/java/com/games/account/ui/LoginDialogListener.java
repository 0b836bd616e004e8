/*
 * Handles the "登录" button of the already-registered dialog. It hides the keyboard, dismisses the
 * dialog, then logs in with the account and password captured by BindCheckCompleteListener.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {

    private final BindCheckCompleteListener owner;

    LoginDialogListener(BindCheckCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.hideKeyboard();
        dialog.dismiss();
        owner.owner.loginByUsername(owner.account, owner.password);
    }
}
