/*
 * Positive button of the not-registered dialog from RegisterRedirectListener: clears the loading
 * view and keyboard, closes the dialog, and opens the register page.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class RegisterNowListener implements DialogInterface.OnClickListener {

    final RegisterRedirectListener owner;

    RegisterNowListener(RegisterRedirectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.hideLoading();
        owner.fragment.hideKeyboard();
        dialog.dismiss();
        // Switch to the register page with the account filled in
        owner.fragment.currentPage = 3;
        // The layout is rebuilt from currentPage, so the assignment above must come first; the
        // account is filled in after that.
        owner.fragment.updatePageLayout();
        owner.fragment.inputMobile.setText(owner.account);
    }
}
