/*
 * Bound to the looper of the thread that created the ImageLoader. On message 0x123 it puts the
 * loader's current bitmap into the loader's current view, if there is one.
 */
package com.games.core;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final ImageLoader imageLoader;

    ImageHandler(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x123) {
            if(imageLoader.imageView != null) {
                imageLoader.imageView.setImageBitmap(imageLoader.bitmap);
            }
        }
    }
}
