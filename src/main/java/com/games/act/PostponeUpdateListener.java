/*
 * Negative button of the optional update dialog: it closes the dialog and moves the approval flow
 * on to the login step after 50 ms.
 */
package com.games.act;

import android.content.DialogInterface;

class PostponeUpdateListener
    implements DialogInterface.OnClickListener
{

    PostponeUpdateListener(ApproveActivity approveactivity)
    {
        activity = approveactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.flag = 3;
        activity.handler.sendEmptyMessageDelayed(300, 50L);
    }

    final ApproveActivity activity;
}
