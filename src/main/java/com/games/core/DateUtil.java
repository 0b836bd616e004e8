/*
 * Turns a future date into a coarse Chinese label for the time remaining.
 */
package com.games.core;

import java.util.Date;

public class DateUtil {

    /**
     * 转化剩余时间
     */
    public static String formatRemainingTime(Date date) {
        // A null date returns null.
        if (date == null) {
            return null;
        }
        // The label uses the largest unit the gap exceeds, counting a year as 12×31 days and a
        // month as 31 days, and truncates, so a 50-hour gap gives "2天". Past dates and gaps up to
        // exactly one minute give the under-a-minute label.
        long diff = date.getTime() - new Date().getTime();
        if (diff > 12 * 31 * 24 * 3600000l) {
            return diff / (12 * 31 * 24 * 3600000l) + "年";
        }
        if (diff > 31 * 24 * 3600000l) {
            return diff / (31 * 24 * 3600000l) + "个月";
        }
        if (diff > 24 * 3600000l) {
            return diff / (24 * 3600000l) + "天";
        }
        if (diff > 3600000l) {
            return diff / (3600000l) + "个小时";
        }
        if (diff > 60000l) {
            return diff / (60000l) + "分钟";
        }
        return "小于一分钟";
    }

}
