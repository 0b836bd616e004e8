/*
 * Negative button of the not-registered dialog built by RegisterRedirectListener: it hides the
 * fragment's loading view, then closes the dialog.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class CancelRedirectListener implements DialogInterface.OnClickListener {

    final RegisterRedirectListener owner;

    CancelRedirectListener(RegisterRedirectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.hideLoading();
        dialog.dismiss();
    }
}
