/*
 * Forwards every global layout pass of the watched view tree to SoftKeyboardResizer.resize.
 */
package com.games.floatwindow;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardResizer owner;
    LayoutListener(SoftKeyboardResizer listener) {
        owner = listener;
    }

    @Override
    public void onGlobalLayout() {
        owner.resize();
    }
}
