/*
 * Dialog button handler that only closes the clicked dialog, leaving the loading view and page
 * state as they are.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    DismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
