/*
 * Settles a JavaScript confirm whose dialog was closed without pressing OK, such as by the back
 * key.
 */
package com.games.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnCancelListener {

    final HunkChromeClient chromeClient;
    final JsResult result;

    JsConfirmCancelListener(HunkChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // cancel() makes the page's window.confirm() call return false and lets its script
        // continue.
        result.cancel();
    }
}
