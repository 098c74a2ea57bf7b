/*
 * Switch for SDK logging. One lazily created instance holds an on/off flag, and each static log
 * method forwards to android.util.Log only while that flag is set.
 */
package com.pelvevan.sdk.general;

import android.util.Log;

public class AMLogger {

    /**
     * Starts false, so nothing is logged until enableSdkLogger is called. All five log methods
     * read it on every call.
     */
    private boolean enabled;
    private static AMLogger instance;

    private AMLogger() {
    }

    public static AMLogger getInstance() {
        if (instance == null) {
            instance = new AMLogger();
        }
        return instance;
    }

    public static void enableSdkLogger() {
        getInstance().enabled = true;

    }

    public static void disableSdkLogger() {
        getInstance().enabled = false;
    }

    public static boolean isEnableSdkLogger() {
        return getInstance().enabled;
    }

    public static void e(String tag, String message) {
        if (getInstance().enabled) {
            Log.e(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (getInstance().enabled) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (getInstance().enabled) {
            Log.w(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (getInstance().enabled) {
            Log.v(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (getInstance().enabled) {
            Log.i(tag, message);
        }
    }
}
