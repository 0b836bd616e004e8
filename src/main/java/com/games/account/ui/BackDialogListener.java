/*
 * Handles the "返回修改" button of the already-registered dialog. It hides the login fragment's
 * loading indicator, then dismisses the dialog.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class BackDialogListener implements DialogInterface.OnClickListener {
    private final BindCheckCompleteListener owner;

    BackDialogListener(BindCheckCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.hideLoading();
        dialog.dismiss();
    }
}
