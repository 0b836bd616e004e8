/*
 * Shrinks the activity's content view to the visible area while the soft keyboard covers part of
 * the window, and restores full height afterward. install attaches a global layout listener to the
 * first child of android.R.id.content. On each layout pass, resize compares the visible frame
 * height with the last one seen and updates the child's layout height only when it changed.
 */
package com.games.floatwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    private int previousHeight;
    private FrameLayout.LayoutParams contentParams;
    private View contentView;
    private SoftKeyboardResizer(Activity activity) {
        super();

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        ViewTreeObserver vto = contentView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutListener(this));

        contentParams =
                (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void resize() {
        int height = getVisibleHeight();
        if (height != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - height;
            // A gap larger than a quarter of the root height is treated as a keyboard. With a root
            // of 2000 and a visible height of 1200, the gap of 800 exceeds 500, so the height
            // becomes 1200; a gap of 100 restores 2000.
            if (heightDifference > (rootViewHeight / 4)) {
                contentParams.height = rootViewHeight - heightDifference;
            } else {
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            // Recording the height only after a change stops the layout this change triggers from
            // causing another resize.
            previousHeight= height;
        }
    }

    public static void install(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private int getVisibleHeight() {
        Rect rotatedFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(rotatedFrame);
        return rotatedFrame.bottom - rotatedFrame.top;
    }
}
