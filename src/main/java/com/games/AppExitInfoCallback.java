/*
 * Handles the server reply to the exit-info request that GameSDKManager.loadAgentInfo sends. It
 * parses the JSON into the shared static GameSDKManager.appExitBean, which onBackPressed reads
 * later. When the code is 1 and an ad image URL is present, it calls ImageLoader.display with a
 * null target view for the ad image and the logo.
 */
package com.games;

import com.games.bean.AppExitBean;
import com.games.core.ImageLoader;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class AppExitInfoCallback implements CompleteLister {
    final GameSDKManager manager;

    AppExitInfoCallback(GameSDKManager manager) {
        this.manager = manager;
    }

    @Override
    public void Complete(String result) {
        // The shared field is replaced on every reply. Gson returns null for null or empty input,
        // and onBackPressed treats a null bean as having no exit dialog.
        GameSDKManager.appExitBean = new Gson().fromJson(result, AppExitBean.class);
        if ((GameSDKManager.appExitBean != null) && (GameSDKManager.appExitBean.getCode() == 1) && (GameSDKManager.appExitBean.getAd_img_url() != null)) {
            ImageLoader imageLoader = new ImageLoader();
            if (GameSDKManager.appExitBean.getAd_img_url() != null)
                imageLoader.display(GameSDKManager.appExitBean.getAd_img_url(), null);
            if (GameSDKManager.appExitBean.getLogo() != null)
                imageLoader.display(GameSDKManager.appExitBean.getLogo(), null);
        }
    }
}
