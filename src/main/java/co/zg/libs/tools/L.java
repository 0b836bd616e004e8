/*
 * Writes leveled log lines and full exception traces to one file per day in a log folder under the
 * app cache, mirrors them to logcat in debuggable builds, and uploads those files over HTTP. The
 * static block finds the folder through ContextUtil's instance, so ContextUtil.onCreate must have
 * run before L is first used. Every write resolves its target through getNowFilePath, and the
 * first write to a new day's file puts a header from getFileStamp in front. Uploads add device and
 * app details to the URL as query parameters and delete a file only after a 200 reply.
 */
package co.zg.libs.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 对于异常需要保存至磁盘
 * 
 */
public class L {

	public static String tag = "LOG";
	/**
	 * Size limit in bytes (1 MiB), checked only once, when the class loads.
	 */
	private static final long maxsize = 1048576;
	/**
	 * The index is the type argument of saveToFile: 0 is verbose and 4 is error. printStackTrace
	 * always uses index 4.
	 */
	static private final String[] TYPE_LOG = { "verbose:", "info:", "debug:",
			"warn:", "error:" };
	public static String DIRECTORY = null;

	public static Context mContext = null;

	static {
		try {
			mContext = ContextUtil.getInstance();
			DIRECTORY = mContext.getCacheDir().toString() + "/log";
			File datadir = new File(DIRECTORY);
			if (!datadir.exists()) {
				datadir.mkdirs();
			} else {
				// The limit applies to the whole folder. When it is exceeded at load time, the
				// folder is handed to FileUtil.deleteDirFile instead of being trimmed file by
				// file.
				if (FileUtil.getDirSize(DIRECTORY) > maxsize) {
					FileUtil.deleteDirFile(DIRECTORY);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存VERBOSE日志
	 */
	public static void v(String tag, String content) {
		// Each level method only picks the TYPE_LOG index. Formatting, logcat mirroring and the
		// file append all happen in saveToFile.
		saveToFile(0, tag, content);
	}

	/**
	 * 保存INFO日志
	 */
	public static void i(String tag, String content) {
		saveToFile(1, tag, content);
	}

	/**
	 * 保存DEBUG日志
	 */
	public static void d(String tag, String content) {
		saveToFile(2, tag, content);
	}

	/**
	 * 保存WARN日志
	 */
	public static void w(String tag, String content) {
		saveToFile(3, tag, content);
	}

	/**
	 * 保存ERROR日志要
	 */
	public static void e(String tag, String content) {
		saveToFile(4, tag, content);
	}

	public static void printStackTrace(Throwable thr) {
		printStackTrace(tag, thr);
	}

	/**
	 * Each throwable in the cause chain gets its own time, level and tag prefix before its trace,
	 * so an exception with two nested causes produces three prefixed blocks.
	 */
	public static void printStackTrace(String tag, Throwable thr) {
		try {
			StringBuffer sb = new StringBuffer();
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			printWriter.append(getTimeMark() + "\t" + TYPE_LOG[4] + "\t" + tag
					+ "\t");
			thr.printStackTrace(printWriter);
			Throwable cause = thr.getCause();
			while (cause != null) {
				printWriter.append(getTimeMark() + "\t" + TYPE_LOG[4] + "\t"
						+ tag + "\t");
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			sb.append(result);
			// Logcat receives the whole text in one call, and only in debuggable builds; the file
			// copy is written in every build.
			if (util.DEBUG) {
				android.util.Log.e(tag, sb.toString());
			}
			saveToFile(sb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void debugCopySD() {
		try {
			String mpath = Environment.getExternalStorageDirectory() + "/"
					+ "mdebug";
			// Copies the log folder to an mdebug folder on external storage.
			FileUtil.copy(DIRECTORY, mpath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * upload Other Log File
	 */
	public static void UploadOtherLogFile() {
		try {
			File logfilePath = new File(L.DIRECTORY);
			if (logfilePath.isDirectory()) {
				String nowFilePath = L.getNowFilePath();
				File[] logfiles = logfilePath.listFiles();
				int count = logfiles.length;
				String uploadUrl = null;
				// The server URL comes from a string resource named file_upload_server_url, looked
				// up by name. If the lookup throws, the error is ignored and the built-in default
				// below is used.
				try {
					int urlid = ContextUtil
							.getInstance()
							.getResources()
							.getIdentifier("file_upload_server_url", "string",
									ContextUtil.getInstance().getPackageName());
					uploadUrl = ContextUtil.getInstance().getString(urlid);
				} catch (Exception e) {

				}
				if (uploadUrl == null) {
					uploadUrl = "https://logs.example:81/adnroid_debug_upload_log/upload.php";
				}

				for (int i = 0; i < count; i++) {
					File logfile = logfiles[i];
					String logFilename = logfile.getAbsolutePath();
					// Today's file is skipped because writes are still being appended to it; only
					// UploadToDayLogFile sends it.
					if (!logFilename.equals(nowFilePath)) {
						L.UploadFile(
								L.getUpLoadUrl(uploadUrl), logfile);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * upload Today Log File
	 */
	public static void UploadToDayLogFile() {
		try {
			String filepath = L.getNowFilePath();
			File file = new File(filepath);
			String uploadUrl = null;
			try {
				int urlid = ContextUtil
						.getInstance()
						.getResources()
						.getIdentifier("file_upload_server_url", "string",
								ContextUtil.getInstance().getPackageName());
				uploadUrl = ContextUtil.getInstance().getString(urlid);
			} catch (Exception e) {

			}
			if (uploadUrl != null) {
				// Uses the same resource lookup and default as UploadOtherLogFile, applied to the
				// file for the current date.
				L.UploadFile(L.getUpLoadUrl(uploadUrl), file);
			} else {
				L
						.UploadFile(
								L
										.getUpLoadUrl("https://logs.example:81/adnroid_debug_upload_log/upload.php"),
								file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a base URL U the result is
	 * U?d=model&sdk=level&ai=package&vc=code&vn=name&sw=width&sh=height. If the package lookup
	 * fails, vc and vn are left out and the other parameters remain.
	 */
	private static String getUpLoadUrl(String url) {
		String pName = mContext.getApplicationInfo().packageName;
		String purl = url + "?";
		purl += "d=" + URLEncoder.encode(Build.MODEL) + "&";
		purl += "sdk=" + URLEncoder.encode(Build.VERSION.SDK) + "&";
		purl += "ai=" + URLEncoder.encode(util.app_name) + "&";
		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
					pName, PackageManager.GET_CONFIGURATIONS);
			purl += "vc=" + pinfo.versionCode + "&";
			purl += "vn=" + URLEncoder.encode(pinfo.versionName) + "&";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		purl += "sw=" + util.screenWidth + "&";
		purl += "sh=" + util.screenHeight;
		return purl;
	}

	private static void UploadFile(String url, File file) {
		// These debug lines go through saveToFile, so each upload also appends to today's log
		// file.
		L.d(tag, "file " +file.getAbsolutePath().toString());
		 MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		 UploadUtil.addEntityFile(multipartEntity, "file", file);
		 int rlt = UploadUtil.postFile(url, multipartEntity);
		 L.d(tag, "rlt " +rlt);
		// Only status 200 deletes the local file; any other result keeps it for a later attempt.
		if (rlt == 200) {
			file.delete();
		}
	}

	private static String getNowFilePath() {
		File dir = new File(DIRECTORY);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name follows the pattern yyyy_MM_dd.log, so all writes on one local day share a file
		// and a new file starts when the date changes.
		String filename = DateFormat.format("yyyy_MM_dd",
				System.currentTimeMillis()).toString();
		return DIRECTORY + "/" + filename + ".log";
	}

	@SuppressLint("NewApi")
	private static String getFileStamp() {
		// Builds the header for a new day's file from package details, every Build field and the
		// install and update times. If a step throws, the text gathered before it is returned.
		String pName = mContext.getApplicationInfo().packageName;
		String retStr = "";
		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
					pName, PackageManager.GET_CONFIGURATIONS);
			retStr += "CreateLogTime:\t"
					+ DateFormat.format("yyyy-MM-dd kk:mm:ss",
							System.currentTimeMillis()) + "\r\n";
			retStr += "versionName:\t" + pinfo.versionName + "\r\n";
			retStr += "versionCode:\t" + pinfo.versionCode + "\r\n";
			retStr += "packageName:\t" + pinfo.packageName + "\r\n";
			retStr += "sharedUserId:\t" + pinfo.sharedUserId + "\r\n";
			retStr += "sharedUserLabel:\t" + pinfo.sharedUserLabel + "\r\n";
			retStr += collectCrashDeviceInfo(mContext);
			retStr += "firstInstallTime:\t"
					+ DateFormat.format("yyyy-MM-dd kk:mm:ss",
							pinfo.firstInstallTime) + "\r\n";
			retStr += "lastUpdateTime:\t"
					+ DateFormat.format("yyyy-MM-dd kk:mm:ss",
							pinfo.lastUpdateTime) + "\r\n";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return retStr;
	}

	public static String collectCrashDeviceInfo(Context ctx) {
		String retstr = "";
		// Reads Build's declared fields by reflection. setAccessible allows non-public ones to be
		// read, and a field that fails to read is printed and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				retstr += field.getName() + ":\t" + field.get(null) + "\r\n";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retstr;
	}

	private static void saveToFile(int type, String Tag, String cont) {
		FileOutputStream fos = null;
		try {
			String showstr = TYPE_LOG[type] + "\t" + Tag + "\t" + cont;
			if (util.DEBUG) {
				switch (type) {
				case 0:
					android.util.Log.v(Tag, cont);
					break;
				case 1:
					android.util.Log.i(Tag, cont);
					break;
				case 2:
					android.util.Log.d(Tag, cont);
					break;
				case 3:
					android.util.Log.w(Tag, cont);
					break;
				case 4:
					android.util.Log.e(Tag, cont);
					break;
				default:
					break;
				}
			}
			// The final line is time, level, tag and content separated by tabs and ended with a
			// newline.
			showstr = getTimeMark() + "\t" + showstr + "\n";
			String filestr = L.getNowFilePath();
			File file = new File(filestr);
			// On the first write of the day the header goes in front of the line before the file
			// is created, and the append-mode stream then writes both together.
			if (!file.exists()) {
				showstr = L.getFileStamp() + showstr;
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);
			fos.write(showstr.getBytes());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String getTimeMark() {
		long time = System.currentTimeMillis();
		// The millisecond part is not zero-padded, so 7 ms prints as .7.
		String ret = DateFormat.format("kk:mm:ss", time).toString() + "."
				+ time % 1000;
		return ret;
	}

	private static void saveToFile(StringBuffer sb) {
		FileOutputStream fos = null;
		try {
			String filepath = L.getNowFilePath();
			File file = new File(filepath);
			if (!file.exists()) {
				file.createNewFile();
				// The header is inserted at the start of the buffer so it comes before the trace
				// in the new file.
				sb.insert(0, L.getFileStamp());
			}
			fos = new FileOutputStream(file, true);
			fos.write(sb.toString().getBytes());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
