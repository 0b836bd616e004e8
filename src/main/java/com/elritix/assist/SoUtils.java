/*
 * Loads two native libraries through System.loadLibrary and declares two native entry points,
 * update and setVelocity; GameSDKManager calls initNative and update once the libraries are
 * loaded.
 */
package com.elritix.assist;

import android.app.Activity;

public class SoUtils {

    private static String[] LIB_NAMES = {"libsubstrate.so", "libhook.so"};

    public static void initNative(Activity act) {

        loadLibraries(act);

    }

    /**
     * The short names are mapped by the platform to lib<name>.so files, so "substrate" loads
     * libsubstrate.so, and it is loaded before "hook".
     */
    private static void loadLibraries(Activity act) {

        try {

            System.loadLibrary("substrate");

            System.loadLibrary("hook");

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public static native String update(int enable);

    public static native void setVelocity(int v);
}
