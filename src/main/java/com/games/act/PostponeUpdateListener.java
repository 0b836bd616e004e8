package com.games.act;

import android.content.DialogInterface;

class PostponeUpdateListener
    implements android.content.DialogInterface.OnClickListener
{

    PostponeUpdateListener(ApproveActivity approveactivity)
    {
        activity = approveactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.flag = 3;
        activity.handler.sendEmptyMessageDelayed(300, 50L);
    }

    final ApproveActivity activity;
}
