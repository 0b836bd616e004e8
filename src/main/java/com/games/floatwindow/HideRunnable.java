/*
 * Hides the float view while keeping it in the window.
 */
package com.games.floatwindow;

import android.view.View;

final class HideRunnable implements Runnable {
    @Override
    public void run() {
        FloatWindow.floatView.setVisibility(View.INVISIBLE);
    }
}
