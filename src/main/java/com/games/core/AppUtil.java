/*
 * Static helpers used across the SDK for color parsing, saving and loading bitmaps, device
 * identification, version lookup, input checks, and reading a channel tag from the installed APK.
 * getImei caches its identifier in the "data" shared preferences so later calls skip the telephony
 * lookup, and falls back to getSerialNumber when that lookup throws. getDeviceInfo gathers
 * telephony and Build fields into one JSON string, taking its context from GameSDKManager. Most
 * methods print a failure's stack trace and return a default value instead of throwing.
 */
package com.games.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.games.GameSDKManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {

    /**
     * Converts a hex color string to an ARGB int. Six digits are read as RGB and made opaque by
     * adding 0xff000000, so "ff0000" gives 0xffff0000. Seven characters skip the first (a leading
     * #) and do the same. Nine characters skip the first and keep the given alpha, parsed as a
     * long so values above 0x7fffffff fit before narrowing. Any other length returns 0 (fully
     * transparent), and non-hex digits throw NumberFormatException.
     */
    public static int parseColor(String colorCode) {

        int color = 0x00000000;

        if (colorCode.length() == 6) {
            color = Integer.parseInt(colorCode.substring(0), 16) + 0xff000000;
        } else if (colorCode.length() == 7) {
            color = Integer.parseInt(colorCode.substring(1), 16) + 0xff000000;
        } else if (colorCode.length() == 9) {
            color = (int) Long.parseLong(colorCode.substring(1), 16);
        }

        return color;
    }

    /**
     * 将Bitmap图片保存成文件
     */
    public static File saveBitmap(Bitmap bitmap, String picPath, String picName) {
        // The path is built by plain concatenation, so picPath must end with a separator. Only the
        // last directory level is created. The file is written as a JPEG at quality 100, and the
        // File is returned even when writing failed.
        File file = null;
        File targetDir = new File(picPath);
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        file = new File(picPath + picName);
        BufferedOutputStream stream = null;

        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return file;
    }

    /**
     * 获取设备序列号
     */
    public static String getSerialNumber() {
        // Reads the "ro.serialno" system property through the non-public Build.getString method by
        // reflection. Returns the literal string "null" when the reflective lookup fails.
        String serial = "null";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", Class.forName("java.lang.String"));
            // Needed because getDeclaredMethod can return a non-public method, and invoke would
            // otherwise throw IllegalAccessException.
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }
            serial = (String) get.invoke(new Build(), "ro.serialno");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return serial;
    }


    /**
     * 格式化数字
     */
    public static String formatNumber(double number) {
        // The pattern "#.0" always prints exactly one fraction digit and drops a zero integer
        // part: 3.14 becomes "3.1" and 0.5 becomes ".5".
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(number);
    }

    /**
     * 获取应用IMEI
     */
    public static String getImei(Context context) {
        // Returns the identifier cached under key "imeil" when present; an empty stored value
        // counts as absent. Otherwise it queries TelephonyManager.getDeviceId, falls back to
        // getSerialNumber on any exception, and the finally block caches whatever was obtained. If
        // getDeviceId returns null, null is returned, and putString with null removes the key, so
        // the lookup repeats on the next call.
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String imeiStr = preferences.getString("imeil", "");

        if (!imeiStr.equals("")) {
            return imeiStr;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiStr = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            imeiStr = getSerialNumber();
        } catch (Exception e) {
            imeiStr = getSerialNumber();
        } finally {
            editor.putString("imeil", imeiStr);
            editor.apply();
        }
        return imeiStr;
    }

    /**
     * 判断指定包名的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        // Reports a package as installed only when it has a launch intent; an installed package
        // with no launcher entry gives false.
        Intent mAppIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        return mAppIntent != null;
    }

    /**
     * 获取本apk versionCode
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup throws.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Same lookup for any package; a package that is not installed throws inside and yields 0.
     */
    public static int getVersionCodeFor(Context context, String packageName) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns a JSON string shaped {"build": {...}, "phone": {...}}. Both inner objects exist
     * before the telephony calls, so a SecurityException or JSONException only stops filling
     * "phone" at that point; fields already put are kept and "build" is still filled. Telephony
     * getters that return null leave their key out, because put with a null value removes the
     * mapping.
     */
    public static String getDeviceInfo() {
        JSONObject jObject = null;
        JSONObject bObject = null;
        JSONObject object = null;
        try {
            jObject = new JSONObject();//封装TelephonyManager参数
            bObject = new JSONObject();//封装Build参数

            TelephonyManager telephonyManager = (TelephonyManager) GameSDKManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            jObject.put("deviceid", telephonyManager.getDeviceId());// 设备识别码
            jObject.put("call_state", telephonyManager.getCallState());//电话状态
            jObject.put("data_activity", telephonyManager.getDataActivity());
            jObject.put("data_state", telephonyManager.getDataState());
            jObject.put("network_type", telephonyManager.getNetworkType());
            jObject.put("phone_type", telephonyManager.getPhoneType());
            jObject.put("sim_state", telephonyManager.getSimState());
            jObject.put("device_software_version", telephonyManager.getDeviceSoftwareVersion());
            jObject.put("line_number", telephonyManager.getLine1Number());
            jObject.put("network_country_iso", telephonyManager.getNetworkCountryIso());
            jObject.put("network_operator", telephonyManager.getNetworkOperator());
            jObject.put("network_operator_name", telephonyManager.getNetworkOperatorName());
            jObject.put("sim_country_iso", telephonyManager.getSimCountryIso());
            jObject.put("sim_operator", telephonyManager.getSimOperator());
            jObject.put("sim_operator_name", telephonyManager.getSimOperatorName());
            jObject.put("sim_serial_number", telephonyManager.getSimSerialNumber());
            jObject.put("sub_scriber_id", telephonyManager.getSubscriberId());
            jObject.put("voice_mail_alpha_tag", telephonyManager.getVoiceMailAlphaTag());
            jObject.put("voice_mail_number", telephonyManager.getVoiceMailNumber());

        } catch (JSONException | SecurityException e) {
            e.printStackTrace();
        }
        try {
            bObject.put("time", Build.TIME);
            bObject.put("board", Build.BOARD);
            bObject.put("bootloader", Build.BOOTLOADER);
            bObject.put("brand", Build.BRAND);
            bObject.put("cpu_abi", Build.CPU_ABI);
            bObject.put("cpu_abi2", Build.CPU_ABI2);
            bObject.put("device", Build.DEVICE);
            bObject.put("display", Build.DISPLAY);
            bObject.put("fingerprint", Build.FINGERPRINT);
            bObject.put("hardware", Build.HARDWARE);
            bObject.put("host", Build.HOST);
            bObject.put("id", Build.ID);
            bObject.put("manufacturer", Build.MANUFACTURER);
            bObject.put("model", Build.MODEL);
            bObject.put("product", Build.PRODUCT);
            bObject.put("serial", Build.SERIAL);
            bObject.put("tags", Build.TAGS);
            bObject.put("type", Build.TYPE);
            bObject.put("user", Build.USER);
            bObject.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        object = new JSONObject();//封装总参数
        try {
            object.put("build", bObject);
            object.put("phone", jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 判断字符串长度是否大于10
     */
    public static boolean isLongerThanTen(String str) {
        // A string of exactly 10 characters gives false; null throws NullPointerException.
        int len = str.length();

        return len > 10;
    }

    /**
     * 判断是否为手机号：1开头的11位数字
     */
    public static boolean isMobileNumber(String str) {
        // matches checks the whole string: "13800000000" is true, while a "+86" prefix, spaces or
        // any length other than 11 give false, and null gives false.
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * Decodes with inMutable set so callers can draw on the result with a Canvas; returns null
     * when the asset cannot be opened or decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, String bitName) {
        AssetManager am = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(bitName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取本apk versionName
     */
    public static String getVersionName(Context context) {
        // "1.0.0" is used only when the lookup throws; a package that declares no versionName
        // returns null.
        String versionName = "1.0.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        // Scans entry names only (not contents) of the installed APK for the first one starting
        // with "META-INF/gamechannel". It returns the text between the first and second
        // underscore, so "META-INF/gamechannel_abc_1" and "META-INF/gamechannel_abc" both give
        // "abc". Returns "" when no entry matches, the name has no underscore, or the APK cannot
        // be read.
        ApplicationInfo info = context.getApplicationInfo();
        //获得应用程序apk路径
        String sourceDir = info.sourceDir;
        ZipFile zipFile = null;
        String channel = "";
        try {
            //使用ZipFile读取apk
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            ZipEntry entry;
            String name;
            while (entries.hasMoreElements()) {
                entry = ((ZipEntry) entries.nextElement());
                name = entry.getName();
                if (name.startsWith("META-INF/gamechannel")) {
                    channel = name;
                    break;
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            // Closing in finally releases the APK file handle on both the success and the failure
            // path.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeFailure) {
                    closeFailure.printStackTrace();
                }
            }
        }
        String[] channelStrs = channel.split("_");
        if (channelStrs == null || channelStrs.length < 2) {
            return "";
        }
        return channelStrs[1];
    }

}
