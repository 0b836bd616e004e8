/*
 * Opens the update URL from the forced-update dialog, then shows the dialog again from the same
 * builder.
 */
package com.games.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.games.bean.GameBean;

class MandatoryUpdateListener
    implements DialogInterface.OnClickListener
{

    MandatoryUpdateListener(ApproveActivity approveactivity, GameBean gamebean, AlertDialog.Builder alertBuilder)
    {
        activity = approveactivity;
        bean = gamebean;
        builder = alertBuilder;
    }

    // 强制更新: 打开下载地址后重新显示对话框
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(bean.getUrl()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // A button click dismisses the dialog, and the dialog cannot be cancelled, so showing it
        // again keeps the user on it after returning from the download page.
        builder.show();
    }

    final ApproveActivity activity;
    final AlertDialog.Builder builder;
    final GameBean bean;
}
