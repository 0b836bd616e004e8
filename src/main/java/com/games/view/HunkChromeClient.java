/*
 * Copies page titles into the web view's optional title view and shows the page's JavaScript alert
 * and confirm boxes as native AlertDialogs. Each dialog gets listeners that settle its JsResult.
 */
package com.games.view;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HunkChromeClient extends WebChromeClient {

    final HunkWebView webView;

    HunkChromeClient(HunkWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        // titleView stays null unless setTitleView was called on the owning HunkWebView.
        if (webView.titleView != null) {
            webView.titleView.setText(title);
        }

        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        new AlertDialog.Builder(view.getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result))
                .setOnCancelListener(new JsAlertCancelListener(this, result))
                .create().show();
        // Returning true tells WebView the dialog is handled here, so one of the listeners must
        // settle the JsResult or the page script stays paused.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        // Only OK confirms; closing the dialog any other way cancels, so window.confirm returns
        // false.
        new AlertDialog.Builder(view.getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setOnCancelListener(new JsConfirmCancelListener(this, result))
                .create().show();
        return true;
    }
}
