/*
 * Drives ApproveActivity's steps on message 300. It reads and writes the activity's flag and
 * appBean and reschedules itself.
 */
package com.games.act;

import android.os.Handler;
import android.os.Message;

import com.games.fragment.menu.LoadingFragment;
import com.games.core.ResourceUtils;

class ApproveHandler extends Handler
{

    ApproveHandler(ApproveActivity approveActivity)
    {
        activity = approveActivity;
    }

    // flag: 1 显示加载界面, 2 拉取APP信息, 3 跳转登陆界面
    @Override
    public void handleMessage(Message message)
    {
        // Messages with any other code pass straight to the base handler.
        if (message.what == 300)
            if (activity.flag == 1)
            {
                String name = LoadingFragment.class.getName();
                // Skips the insert when a LoadingFragment is already in the activity's list.
                if (!activity.hasFragment(name))
                {
                    int[] anims = {
                        ResourceUtils.getAnimId(activity.act, "alpha_in"), ResourceUtils.getAnimId(activity.act, "nothing_300")
                    };
                    activity.putFragment(name, anims);
                }
                // Schedules step 2 in 50 ms. The flag is changed on the next line within this same
                // call, so it is already 2 when that message runs.
                activity.handler.sendEmptyMessageDelayed(300, 50L);
                activity.flag = 2;
            } else
            if (activity.flag == 2)
            {
                // No message is rescheduled here, so the flow continues only from the request's
                // callback or an update dialog.
                if (activity.appBean == null)
                    activity.checkAppinfo();
            } else
            if (activity.flag == 3 && !activity.checkMobileUser())
                activity.handler.sendEmptyMessageDelayed(300, 500L);
        super.handleMessage(message);
    }

    final ApproveActivity activity;
}
