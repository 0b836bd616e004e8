/*
 * Dialog click handler that tells its fragment to submit the nickname.
 */
package com.games.account.ui;

import android.content.DialogInterface;

class UserInfoExitListener implements DialogInterface.OnClickListener {

    private final UserInfoEditFragment owner;

    UserInfoExitListener(UserInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed, so every button submits.
        owner.submitNickname();
    }

}
