package com.games.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.games.bean.GameBean;

class MandatoryUpdateListener
    implements android.content.DialogInterface.OnClickListener
{

    MandatoryUpdateListener(ApproveActivity approveactivity, GameBean gamebean, android.app.AlertDialog.Builder alertBuilder)
    {
        activity = approveactivity;
        bean = gamebean;
        builder = alertBuilder;
    }

    // 强制更新: 打开下载地址后重新显示对话框
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(bean.getUrl()));
        intent.setFlags(0x10000000);
        activity.startActivity(intent);
        builder.show();
    }

    final ApproveActivity activity;
    final android.app.AlertDialog.Builder builder;
    final GameBean bean;
}
