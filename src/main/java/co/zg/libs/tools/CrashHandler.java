/*
 * Installs a process-wide handler for uncaught exceptions that remembers whatever handler was
 * installed before it and passes each crash on to that handler afterwards. getInstance always
 * hands out one shared object. init must run before any crash arrives, because uncaughtException
 * uses the context that init stored.
 */
package co.zg.libs.tools;

import android.content.Context;
import android.content.Intent;

/**
 * Uncaught exceptions: logged through L, then today's log is asked for upload, then the previous
 * handler runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context mContext;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would make the handler pass crashes to itself and
		// recurse without end.
		if (mDefaultHandler == this) {
			mDefaultHandler = null;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		L.printStackTrace(ex);
		// The broadcast is sent before the previous handler runs, so it goes out while the process
		// still exists.
		mContext.sendBroadcast(new Intent("co.zg.libs.tools.ACTION_ERROR_LOG"));
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
