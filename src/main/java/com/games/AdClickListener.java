/*
 * Opens the exit dialog's ad link in whatever app handles a VIEW intent for it.
 */
package com.games;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Ad image of the exit dialog: opens its link.
 */
class AdClickListener implements View.OnClickListener {
    final GameSDKManager manager;

    AdClickListener(GameSDKManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        // The link is read from the static exit config at click time, so that config must already
        // be loaded.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameSDKManager.appExitBean.getAd_img_link()));
        GameSDKManager.getContext().startActivity(intent);
    }
}
