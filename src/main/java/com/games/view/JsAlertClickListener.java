/*
 * Handles the OK button of the alert dialog that HunkChromeClient.onJsAlert shows.
 */
package com.games.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {

    final HunkChromeClient chromeClient;
    final JsResult result;

    JsAlertClickListener(HunkChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // alert() returns nothing, so cancel() here just lets the paused page script continue.
        result.cancel();
    }
}
