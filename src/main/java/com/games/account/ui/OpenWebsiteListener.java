/*
 * Dialog button that closes the dialog and opens a download page through an ACTION_VIEW intent,
 * with the agent from GameSDKManager placed as a path segment.
 */
package com.games.account.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.games.GameSDKManager;

class OpenWebsiteListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    OpenWebsiteListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String url = "http://download.example/g/217/" + GameSDKManager.getAgent() + "/app/";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // NEW_TASK starts the viewing app in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
