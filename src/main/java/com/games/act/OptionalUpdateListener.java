package com.games.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.games.bean.GameBean;

class OptionalUpdateListener
    implements android.content.DialogInterface.OnClickListener
{

    OptionalUpdateListener(ApproveActivity approveactivity, GameBean gamebean)
    {
        activity = approveactivity;
        bean = gamebean;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(bean.getUrl()));
        intent.setFlags(0x10000000);
        activity.startActivity(intent);
    }

    final ApproveActivity activity;
    final GameBean bean;
}
