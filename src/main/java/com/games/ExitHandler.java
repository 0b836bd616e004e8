/*
 * Handler on the main looper that turns a delayed exit message into a server logout.
 */
package com.games;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 108, posted by onDestroy: logs out on the server unless the game started again.
 */
class ExitHandler extends Handler {
    final GameSDKManager manager;

    ExitHandler(GameSDKManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // isRuning is read when the message arrives, so a restart during the delay cancels the
        // logout; other codes are ignored.
        if (msg.what == 108 && !GameSDKManager.isRuning) {
            manager.logout();
        }
    }
}
