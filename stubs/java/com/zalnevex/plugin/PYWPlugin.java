// Stand-in for the aggregator framework (the host) that loads channel plug-ins: the plug-in base
// type, with the methods a channel overrides. Not the framework itself.
package com.zalnevex.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class PYWPlugin {

    public abstract String getName(Context context);

    public abstract int getVersion(Context context);

    public abstract String getCategory(Context context);

    public void onCreate(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onStop(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
