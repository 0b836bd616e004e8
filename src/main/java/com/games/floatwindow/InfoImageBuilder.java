/*
 * Draws the game name, phone and password as red 36 px text onto a newly decoded "password.png"
 * asset bitmap and returns it.
 */
package com.games.floatwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.games.bean.GameBean;
import com.games.core.AppUtil;
import com.games.core.ObjectCache;

public class InfoImageBuilder {
    public static Bitmap createInfoBitmap(Activity activity, String phone, String password) {
        Bitmap icon = AppUtil.loadAssetBitmap(activity, "password.png");
        // Drawing works only because loadAssetBitmap decodes the asset as a mutable bitmap.
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setTextSize(36);
        paint.setColor(Color.RED);
        try {
            GameBean gameBeanInfo = (GameBean) ObjectCache.loadObject(activity, GameBean.class);
            // The game line at y=180 appears only when the cached GameBean has a non-empty name.
            // The phone and password lines at 270 and 360 are always drawn, all starting at x=100.
            if (gameBeanInfo != null && gameBeanInfo.getName() != null && !gameBeanInfo.getName().isEmpty()) {
                canvas.drawText("游戏:" + gameBeanInfo.getName(), 100, 180, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.drawText("手机:" + phone, 100, 270, paint);
        canvas.drawText("密码:" + password, 100, 360, paint);
        return icon;
    }
}
