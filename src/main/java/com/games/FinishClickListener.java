/*
 * Click listener for the exit dialog's close button; it finishes whichever activity GameSDKManager
 * currently holds as its shared context.
 */
package com.games;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GameSDKManager manager;

    FinishClickListener(GameSDKManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        GameSDKManager.getContext().finish();
    }
}
