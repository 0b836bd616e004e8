/*
 * Handles the OK button, the only button, of the confirm dialog that HunkChromeClient.onJsConfirm
 * shows.
 */
package com.games.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {

    final HunkChromeClient chromeClient;
    final JsResult result;

    JsConfirmClickListener(HunkChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // confirm() makes window.confirm() return true in the page and resumes its script.
        result.confirm();
    }
}
