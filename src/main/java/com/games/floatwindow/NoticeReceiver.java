/*
 * On each notice broadcast registered by FloatWindow, shows the floating button's badge when the
 * cached NoticeBean has float_view equal to 1, and hides it otherwise.
 */
package com.games.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.games.bean.NoticeBean;
import com.games.core.ObjectCache;

class NoticeReceiver extends BroadcastReceiver {
    final FloatWindow owner;
    NoticeReceiver(FloatWindow window) {
        owner = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores the intent's contents and reads the notice from ObjectCache, keyed through the
        // current float window activity.
        NoticeBean noticeBean = (NoticeBean) ObjectCache.loadObject(FloatWindow.activity, NoticeBean.class);
        if (FloatWindow.badgeView != null && noticeBean != null) {
            if (noticeBean.getFloat_view() == 1) {
                FloatWindow.badgeView.setVisibility(View.VISIBLE);
            } else {
                FloatWindow.badgeView.setVisibility(View.GONE);
            }
        } else {
            FloatWindow.badgeView.setVisibility(View.GONE);
        }
    }
}
