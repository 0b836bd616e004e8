/*
 * Opens FloatActivity from the host activity when the floating button is tapped without a drag,
 * using the "empty" animation for both transition directions.
 */
package com.games.floatwindow;

import android.content.Intent;
import android.view.View;

import com.games.act.FloatActivity;
import com.games.core.ResourceUtils;

class FloatClickListener implements View.OnClickListener {
    final FloatWindow owner;
    FloatClickListener(FloatWindow window) {
        owner = window;
    }

    @Override
    public void onClick(View v) {
        // DragTouchListener returns false, so this click fires even after a drag; the dragging
        // check drops those clicks.
        if ((v.getId() == FloatWindow.touchView.getId()) && (!owner.dragging)) {
            Intent intent = new Intent(FloatWindow.activity, FloatActivity.class);
            FloatWindow.activity.startActivity(intent);
            FloatWindow.activity.overridePendingTransition(ResourceUtils.getAnimId(FloatWindow.activity, "empty"), ResourceUtils.getAnimId(FloatWindow.activity, "empty"));
        }
    }
}
