/*
 * Keeps one floating button overlaid on the current game activity through its WindowManager. All
 * view, window and animation state is static and shared with the listeners, runnables and
 * edge-animation handler in this package; only dragging lives on the instance. getInstance
 * rebuilds the window whenever a different activity is passed, moving the same view from the old
 * window to the new one. show and hide post their work to the view's thread, and show creates the
 * window first if no view exists yet.
 */
package com.games.floatwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.games.core.DimenUtils;
import com.games.core.Logger;
import com.games.core.ResourceUtils;

public class FloatWindow {
    static FloatWindow instance = null;
    /**
     * Keeps the notice receiver from being registered more than once; it is registered on the
     * Application, so it outlives each activity.
     */
    static boolean receiverRegistered = false;
    static BroadcastReceiver receiver;
    static Activity activity = null;
    static RelativeLayout floatView;
    static WindowManager windowManager;
    static Point screenSize;
    static View touchView;
    static View badgeView;
    static LayoutParams layoutParams;
    /**
     * True once the current touch has moved after the 100 ms threshold; read by the click
     * listener.
     */
    boolean dragging = false;
    /**
     * Animation state read and written by EdgeAnimHandler; snapToEdge sets the start position and
     * target, and a drag resets the view to fully opaque.
     */
    static float targetX = 0;
    static float targetAlpha = 0.5F;
    static float alpha = 1;
    static float currentX = 0;
    /**
     * Resting position set by CenterFloatRunnable and restored by ShowRunnable.
     */
    static int savedX;
    static int savedY;
    /**
     * Smallest raw y allowed while dragging, 50 dp, set in createView.
     */
    static int topLimit;
    static Handler handler = new EdgeAnimHandler();

    private FloatWindow() {
    }

    public static FloatWindow getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatWindow();
        }
        // Passing the same activity returns the existing window unchanged; the first call or a new
        // activity rebuilds the window.
        if (activity != FloatWindow.activity) {
            FloatWindow.activity = activity;
            instance.createView();
        }
        return instance;
    }

    /**
     * Sets up the edge animation without starting it. The target is the right edge when x is past
     * the screen's midpoint and the left edge otherwise, with half the view off-screen either way.
     * With a screen 1080 wide, a view 100 wide and x at 700, targetX becomes 1030. Callers then
     * send message 0 to the handler.
     */
    static void snapToEdge(float x) {
        alpha = 1;
        currentX = layoutParams.x;
        if (x > screenSize.x / 2) {
            targetX = screenSize.x - floatView.getMeasuredWidth() / 2;
        } else {
            targetX = -floatView.getMeasuredWidth() / 2;
        }
    }

    public static void hide() {
        if (floatView != null) {
            // Posting runs the change on the view's thread after pending work; a null view means
            // no window was created, so there is nothing to hide.
            floatView.postDelayed(new HideRunnable(), 0);
        }
    }

    public static void show(Activity activity) {
        if (floatView != null) {
            floatView.postDelayed(new ShowRunnable(), 0);
        } else {
            // With no view yet, this creates and adds one, and CenterFloatRunnable then positions
            // it.
            getInstance(activity);
        }
    }

    // Drags the float view once a touch has lasted longer than 100 ms
    View.OnTouchListener touchListener = new DragTouchListener(this);

    // Opens FloatActivity on a tap that was not a drag
    View.OnClickListener clickListener = new FloatClickListener(this);

    /**
     * Rebuilds the layout params for the current activity's window and adds the view to it. The
     * view is inflated and wired to the listeners only on the first call; later calls reuse it.
     */
    void createView() {
        try {
            Logger.log("onCreateView :: onCreateView");
            topLimit = DimenUtils.dpToPx(activity, 50.0F);

            LayoutInflater inflater = LayoutInflater.from(activity);

            layoutParams = new LayoutParams();
            // A view can belong to only one window, so it is detached from the previous activity's
            // window manager before windowManager is replaced.
            if (floatView != null && floatView.getParent() != null) {
                windowManager.removeView(floatView);// 先从前一个Activity的窗口移除
            }
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);

            layoutParams.type = LayoutParams.TYPE_APPLICATION;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so key and input focus stay with the game; no-limits lets the view
            // sit partly off-screen at the edges.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;

            if (floatView == null) {
                floatView = (RelativeLayout) inflater.inflate(ResourceUtils.getLayoutId(activity, "float"), null);
                touchView = floatView.findViewById(ResourceUtils.getViewId(activity, "touch"));
                badgeView = floatView.findViewById(ResourceUtils.getViewId(activity, "badge"));
                touchView.setOnTouchListener(touchListener);
                touchView.setOnClickListener(clickListener);
            }
            // If addView throws, the exception is swallowed and the view stays detached.
            try {
                windowManager.addView(floatView, layoutParams);
            } catch (Exception e) {
            }
            // The 100 ms delay lets centering use the size from the measure call below.
            floatView.postDelayed(new CenterFloatRunnable(this), 100);

            if (!receiverRegistered) {
                receiver = new NoticeReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.wjz.app.NOTICE");
                activity.getApplication().registerReceiver(receiver, filter);
                receiverRegistered = true;
            }

            try {
                // Measures without bounds so getMeasuredWidth and getMeasuredHeight are usable
                // before the first layout pass.
                floatView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
