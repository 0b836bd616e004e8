/*
 * Negative button of the not-registered dialog from LoginCheckListener: hides the loading view and
 * closes the dialog.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class ReturnToEditListener implements DialogInterface.OnClickListener {

    final LoginCheckListener owner;

    ReturnToEditListener(LoginCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.hideLoading();
        dialog.dismiss();
    }
}
