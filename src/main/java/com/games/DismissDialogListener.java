/*
 * Click listener for the exit dialog's back button. It dismisses the dialog it was built with, and
 * the null check makes a missing dialog a no-op.
 */
package com.games;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final GameSDKManager manager;
    final Dialog dialog;

    DismissDialogListener(GameSDKManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }
}
