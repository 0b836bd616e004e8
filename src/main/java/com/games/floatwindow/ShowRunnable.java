/*
 * Makes the float view visible again at its saved position, then slides it to the left edge. This
 * happens only when the cached user is logged in and both the app and the settings enable the
 * float view.
 */
package com.games.floatwindow;

import android.view.View;

import com.games.bean.AppBean;
import com.games.bean.SettingBean;
import com.games.bean.UserBean;
import com.games.core.ObjectCache;

final class ShowRunnable implements Runnable {
    @Override
    public void run() {
        UserBean userBean = (UserBean) ObjectCache.loadObject(FloatWindow.activity, UserBean.class);
        AppBean appBean = (AppBean) ObjectCache.loadObject(FloatWindow.activity, AppBean.class);
        SettingBean settingBean = (SettingBean) ObjectCache.loadObject(FloatWindow.activity, SettingBean.class);
        if (userBean != null) {
            if (userBean.isLogin() && appBean.isFloatView() && settingBean.isFloatView()) {
                FloatWindow.floatView.setVisibility(View.VISIBLE);
                FloatWindow.layoutParams.x = FloatWindow.savedX;
                FloatWindow.layoutParams.y = FloatWindow.savedY;
                FloatWindow.windowManager.updateViewLayout(FloatWindow.floatView, FloatWindow.layoutParams);
                // An x of 0 is never past the midpoint, so the target is always the left edge; the
                // animation starts 150 ms later.
                FloatWindow.snapToEdge(0);
                FloatWindow.handler.sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}
