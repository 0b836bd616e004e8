/*
 * Positive button of the optional update dialog: it closes the dialog and opens the update URL in
 * an app that can view it.
 */
package com.games.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.games.bean.GameBean;

class OptionalUpdateListener
    implements DialogInterface.OnClickListener
{

    OptionalUpdateListener(ApproveActivity approveactivity, GameBean gamebean)
    {
        activity = approveactivity;
        bean = gamebean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(bean.getUrl()));
        // NEW_TASK lets the viewer start as its own task instead of joining this activity's back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    final ApproveActivity activity;
    final GameBean bean;
}
