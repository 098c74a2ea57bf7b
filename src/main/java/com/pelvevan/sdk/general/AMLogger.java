package com.pelvevan.sdk.general;

import android.util.Log;

/**
 * Process-wide switch for SDK logging; logging is off until enableSdkLogger is called, and every
 * call is dropped while it is off.
 */
public class AMLogger {

    private boolean logger;
    private static AMLogger instance;

    private AMLogger() {
    }

    public static AMLogger getInstance() {
        // Lazy creation without synchronization; concurrent first calls could create separate
        // instances and lose a flag that was set on one of them.
        if (instance == null) {
            instance = new AMLogger();
        }
        return instance;
    }

    public static void enableSdkLogger() {
        getInstance().logger = true;

    }

    public static void disableSdkLogger() {
        getInstance().logger = false;
    }

    public static boolean isEnableSdkLogger() {
        return getInstance().logger;
    }

    public static void e(String TAG, String message) {
        if (getInstance().logger) {
            Log.e(TAG, message);
        }
    }

    public static void d(String TAG, String message) {
        if (getInstance().logger) {
            Log.d(TAG, message);
        }
    }

    public static void w(String TAG, String message) {
        if (getInstance().logger) {
            Log.w(TAG, message);
        }
    }

    public static void v(String TAG, String message) {
        if (getInstance().logger) {
            Log.v(TAG, message);
        }
    }

    public static void i(String TAG, String message) {
        if (getInstance().logger) {
            Log.i(TAG, message);
        }
    }
}
