/*
 * Writes every message under the tag GameSDK at the priority chosen by the constant LOG_LEVEL;
 * with DEBUG set, that is always Log.d. A level of 0 maps to warning, and a value outside 0 to 4
 * drops the message.
 */
package com.games.core;

import android.util.Log;

public class Logger {
    private static final int DEBUG = 0x01;
    private static final int INFO = 0x02;
    private static final int WARNING = 0x03;
    private static final int ERROR = 0x04;

    private static final int LOG_LEVEL = DEBUG; // 这里设置日志级别

    public static void log(String message) {
        switch (LOG_LEVEL) {
            case 0:
                Log.w("GameSDK", message);
                break;
            case DEBUG:
                Log.d("GameSDK", message);
                break;
            case INFO:
                Log.i("GameSDK", message);
                break;
            case WARNING:
                Log.w("GameSDK", message);
                break;
            case ERROR:
                Log.e("GameSDK", message);
                break;
        }
    }
}
