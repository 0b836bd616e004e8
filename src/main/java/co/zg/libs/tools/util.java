/*
 * Process-wide static settings shared across the SDK, plus a check for an active Wi-Fi connection.
 */
package co.zg.libs.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class util {

	public static boolean DEBUG = false;
	public static int screenWidth;
	public static int screenHeight;
	public static String app_name;

	/**
	 * 是否连接WIFI
	 */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Gives false when there is no active network, when it is not connected, or when it is of
		// any type other than Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
