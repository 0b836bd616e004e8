/*
 * Swallows every long press on the web view: returning true marks it handled, so WebView's own
 * long-press handling never starts.
 */
package com.games.view;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {

    final HunkWebView webView;

    ConsumeLongClickListener(HunkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
