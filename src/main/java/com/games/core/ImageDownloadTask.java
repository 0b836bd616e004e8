/*
 * Serves ImageLoader cache misses. The background step downloads into the loader's shared bitmap
 * field and saves it under the hash of the URL. The main-thread step then posts message 0x123 to
 * the loader's handler.
 */
package com.games.core;

import android.os.AsyncTask;
import android.os.Message;

class ImageDownloadTask extends AsyncTask<String, Void, Void> {
    final ImageLoader loader;

    ImageDownloadTask(ImageLoader loader) {
        this.loader = loader;
    }

    protected Void downloadImage(final String... urls) {
        String url = urls[0];
        loader.bitmap = loader.downloadBitmap(url);

        String imgName = HashUtils.hash(url.getBytes());
        try {
            ImageLoader.saveBitmap(loader.bitmap, imgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void notifyLoaded(Void result) {
        super.onPostExecute(result);
        Message msg = new Message();
        msg.what = 0x123;
        loader.handler.sendMessage(msg);
    }

    @Override
    protected Void doInBackground(String... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyLoaded(result);
    }
}
