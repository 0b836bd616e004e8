/*
 * Parses the notice reply into ResultNoticeBean. On code 1 it saves the data through ObjectCache,
 * under the data's class name, replacing any earlier notice, and sends a broadcast with a fixed
 * action. Any other code, including PostTask's network-error reply, or a parse failure sends
 * nothing.
 */
package com.games.core;

import android.app.Activity;
import android.content.Intent;

import com.games.bean.ResultNoticeBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

final class NoticeListener implements CompleteLister {
    final Activity activity;

    NoticeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void Complete(String result) {
        try {
            ResultNoticeBean rd = new Gson().fromJson(result,ResultNoticeBean.class);
            if(rd.getCode()==1){
                ObjectCache.save(this.activity, rd.getData());
                //发送公告广播
                Intent intent = new Intent("com.wjz.app.NOTICE");
                this.activity.sendBroadcast(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
