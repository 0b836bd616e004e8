/*
 * Positive button of the not-registered dialog from LoginCheckListener: hides the keyboard, closes
 * the dialog, then registers the checked account and password.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class GoRegisterListener implements DialogInterface.OnClickListener {

    final LoginCheckListener owner;

    GoRegisterListener(LoginCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.hideKeyboard();
        dialog.dismiss();
        // 注册
        owner.fragment.registerByUsername(owner.account, owner.password);
    }
}
