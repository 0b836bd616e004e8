/*
 * Application subclass that, at startup, stores itself as a static singleton, fills the shared
 * util fields (debug flag, screen size, package name), installs the crash handler and registers
 * one receiver for three actions. The receiver and onTerminate pass work to AsyncTask subclasses
 * that call L's upload routines, which keeps file and network work off the main thread.
 */
package co.zg.libs.tools;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Application
 */
public class ContextUtil extends Application {
	
	public static final String tag = "ContextUtil"; 
	
	/**
	 * Assigned only in onCreate, so getInstance returns null until the platform has created the
	 * application; L's static setup reads it.
	 */
	private static ContextUtil instance;
	
	public static ContextUtil getInstance() {
		return instance;
	}
	
	IntentFilter filter = new IntentFilter();

	boolean recriverOpen=false;
	
	@Override
	public void onCreate() {
		instance=this;
		// Logcat mirroring in L depends on this flag, which is true only when the installed build
		// is marked debuggable.
		util.DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	
		filter.addAction("co.zg.libs.tools.ACTION_ERROR_LOG");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE");
		// 创建CrashHandler
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this.getApplicationContext());		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		util.screenWidth  = dm.widthPixels;
		util.screenHeight = dm.heightPixels;
		util.app_name=getPackageName();
		
		try{
			if(!recriverOpen){
				// One receiver serves all three actions in the filter, and onReceive tells them
				// apart by the action string.
				this.registerReceiver(boroadcastReceiver,filter);
				recriverOpen=false;
				}
		}catch(Exception exception){
			 L.printStackTrace(exception);
			 
		}
		super.onCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		
			new uploadToDayFileTask().execute();
		
		super.onTerminate();
	}

	/**
	 * broadctast receiver
	 */
	BroadcastReceiver boroadcastReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
		
			// Wifi is checked once per broadcast and gates only the bulk upload of older files;
			// the error-log action uploads today's file regardless.
			boolean isUpload=util.isWifiActive(context);
			if(intent.getAction().equals("co.zg.libs.tools.ACTION_UPLOAD_LOG_FILE")){
				if(isUpload){
					new uploadOtherFileTask().execute();
				}
			}else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
				if(isUpload){
					new uploadOtherFileTask().execute();
				}
			}else if(intent.getAction().equals("co.zg.libs.tools.ACTION_ERROR_LOG")){
				new uploadToDayFileTask().execute();
			}
			
		}};
	
		
	/**
	 * uploadOtherFileTask
	 */
	class uploadOtherFileTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Upload failures are printed and swallowed, so the task always completes without
			// passing an error back.
			try {
					L.UploadOtherLogFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}
	}
	
	/**
	 * uploadToDayFileTask
	 */
	class uploadToDayFileTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Same pattern as uploadOtherFileTask, but it sends only the current day's file.
			try {
					L.UploadToDayLogFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}
	}
	
}
