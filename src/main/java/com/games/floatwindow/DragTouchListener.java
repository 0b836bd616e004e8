/*
 * Moves the floating button with the finger and decides whether a touch counts as a drag. During a
 * drag each move cancels the pending edge animation and makes the view opaque. It then places the
 * view so the finger sits at the touch view's horizontal center and bottom edge, with raw y
 * clamped to at least topLimit. ACTION_UP sets a snap target at the nearer screen edge and starts
 * the animation.
 */
package com.games.floatwindow;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    int rawX;
    int rawY;
    long moveTime;
    long downTime;
    final FloatWindow owner;

    DragTouchListener(FloatWindow window) {
        owner = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                owner.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveTime = System.currentTimeMillis();
                long duration = moveTime - downTime;
                // Moves within the first 100 ms after ACTION_DOWN keep dragging false, so a brief
                // wobble still counts as a tap.
                if (100L < duration) {
                    FloatWindow.handler.removeMessages(0);
                    FloatWindow.floatView.setAlpha(1);
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    owner.dragging = true;
                    if (rawY < FloatWindow.topLimit) {
                        rawY = FloatWindow.topLimit;
                    }
                    FloatWindow.layoutParams.x = rawX - (FloatWindow.touchView.getMeasuredWidth() / 2);
                    FloatWindow.layoutParams.y = rawY - (FloatWindow.touchView.getMeasuredHeight());
                    FloatWindow.windowManager.updateViewLayout(FloatWindow.floatView, FloatWindow.layoutParams);
                } else {
                    owner.dragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                FloatWindow.snapToEdge(event.getRawX());
                FloatWindow.handler.sendEmptyMessageDelayed(0, 10);
                break;
        }
        // Returning false lets the click listener still receive the gesture; it reads dragging to
        // drop clicks that were drags.
        return false;
    }
}
