/*
 * Shows a remote image in an ImageView, using a file cache whose file names are HashUtils.hash of
 * the URL bytes. display checks the cache first, on the calling thread. On a miss,
 * ImageDownloadTask fills bitmap, saves the file and signals handler, which sets the image. The
 * three package fields are shared with the task and the handler, so one loader follows one view: a
 * second display call sends any pending result to the newer view.
 */
package com.games.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.games.GameSDKManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    Handler handler;
    Bitmap bitmap;
    ImageView imageView;

    public ImageLoader() {
        handler = new ImageHandler(this);
    }

    /**
     * Returns null when EXTERNAL_STORAGE is unset, empty or names a path that does not exist.
     */
    private static File getExternalStorageRoot() {
        String path = System.getenv("EXTERNAL_STORAGE");
        if (path != null && !path.isEmpty()) {
            File f = new File(path);
            if (f.exists()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Three cases. If external storage is mounted and the environment root exists, the result is
     * root/Android/data/<fixed name>/cache/img, created if needed. If it is mounted but has no
     * such root, the result is the external storage directory itself. Otherwise it is the app's
     * internal cache directory.
     */
    private static File getImageCacheDir(Context context) {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File root = getExternalStorageRoot();
            if (root != null) {
                cacheDir = buildPath(root, "Android", "data", "com.example.app.data.v1", "cache", "img");
                cacheDir.mkdirs();
            } else {
                cacheDir = Environment.getExternalStorageDirectory();
            }
        } else {
            cacheDir = getAppCacheDir(context);
        }
        return cacheDir;
    }

    /**
     * Appends each segment in turn; a null base makes the first segment a relative path.
     */
    private static File buildPath(File base, String... segments) {
        for (String segment : segments) {
            if (base == null) {
                base = new File(segment);
            } else {
                base = new File(base, segment);
            }
        }
        return base;
    }

    /**
     * Returns null for a missing file or one that will not decode. A writable file that will not
     * decode is deleted, so the next display downloads it again.
     */
    private static Bitmap loadCachedBitmap(String key) {
        Bitmap entry = null;
        File rootDirectory = getImageCacheDir(GameSDKManager.getContext());
        File file = new File(rootDirectory.getAbsolutePath() + "/" + key);
        if (file.exists() && file.isFile()) {
            entry = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (entry == null && file.canWrite()) {
                file.delete();
            }
        }
        return entry;
    }

    private static File getAppCacheDir(Context context) {
        return context.getCacheDir();
    }

    static void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        File rootDirectory = getImageCacheDir(GameSDKManager.getContext());
        File file = new File(rootDirectory.getAbsolutePath() + "/" + fileName);
        Logger.log(file.toString());
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
        // PNG is lossless, so the quality value 80 has no effect. An existing file with the same
        // name is overwritten.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
        outStream.flush();
        outStream.close();
    }

    /**
     * Uses a 6 s connect timeout and sets no read timeout. Any failure, or data that is not an
     * image, gives null.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The cache read does file I/O on the calling thread, which must be the main thread because
     * the task is started here with execute.
     */
    public void display(String url, ImageView imageView) {
        this.imageView = imageView;
        String imgName = HashUtils.hash(url.getBytes());
        Bitmap img = loadCachedBitmap(imgName);
        if (img == null) {
            new ImageDownloadTask(this).execute(url);
        } else {
            if (imageView != null) {
                imageView.setImageBitmap(img);
            }
        }
    }
}
