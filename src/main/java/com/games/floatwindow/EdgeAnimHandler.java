/*
 * Animates the float view toward targetX and targetAlpha. Each message moves x a sixth of the
 * remaining distance and alpha a twentieth, then reschedules itself every 32 ms until x is within
 * 1 pixel, when both snap to their targets.
 */
package com.games.floatwindow;

import android.os.Handler;
import android.os.Message;

final class EdgeAnimHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        try {
            float dx = FloatWindow.currentX - FloatWindow.targetX;
            float da = FloatWindow.alpha - FloatWindow.targetAlpha;

            FloatWindow.alpha -= (da / 20.0f);
            FloatWindow.currentX -= (dx / 6.0f);

            // For a gap of 120 px the x steps run 20, 16.7, 13.9 and so on, so alpha covers only
            // part of its change before the final snap.
            if (Math.abs(dx) > 1) {
                FloatWindow.handler.sendEmptyMessageDelayed(0, 32);
            } else {
                FloatWindow.currentX = FloatWindow.targetX;
                FloatWindow.alpha = FloatWindow.targetAlpha;
            }

            FloatWindow.floatView.setAlpha(FloatWindow.alpha);
            FloatWindow.layoutParams.x = (int) FloatWindow.currentX;
            FloatWindow.windowManager.updateViewLayout(FloatWindow.floatView, FloatWindow.layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
