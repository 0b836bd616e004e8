/*
 * Centers the float view horizontally with its bottom edge at the screen's vertical midpoint, and
 * stores that spot in savedX/savedY so ShowRunnable can restore it.
 */
package com.games.floatwindow;

class CenterFloatRunnable implements Runnable {
    final FloatWindow owner;
    CenterFloatRunnable(FloatWindow window) {
        this.owner = window;
    }

    @Override
    public void run() {
        // Depends on the view already being measured, which is why FloatWindow posts this with a
        // delay.
        FloatWindow.savedX = FloatWindow.layoutParams.x = (int) ((FloatWindow.screenSize.x / 2.0F) - (FloatWindow.floatView.getMeasuredWidth() / 2.0F));
        FloatWindow.savedY = FloatWindow.layoutParams.y = (int) (FloatWindow.screenSize.y / 2.0F - FloatWindow.floatView.getMeasuredHeight());
        FloatWindow.windowManager.updateViewLayout(FloatWindow.floatView, FloatWindow.layoutParams);
    }
}
