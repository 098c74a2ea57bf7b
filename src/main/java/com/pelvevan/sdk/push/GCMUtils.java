/*
 * Checks that the app manifest declares what push handling needs, keeps what those checks read,
 * and persists push identifiers. verify reads meta-data for the activity class and notification
 * icon, checks that broadcast receivers exist, records the version name and code, and checks the
 * package's C2D_MESSAGE permission, throwing on the first failure. Stored values live in private
 * shared preferences named after the activity class's simple name. setContext and verify must
 * therefore both run before any store or get call. Registration IDs are tied to the version code
 * recorded when they were saved.
 */
package com.pelvevan.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import com.pelvevan.sdk.general.AMLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GCMUtils {
    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    private static volatile GCMUtils instance;

    /**
     * Loaded from manifest meta-data in verifyMetaData; it also names the preferences file, so it
     * must be set before any storage call.
     */
    private Class<?> activityClass;
    private Context context;
    private String applicationName;
    private String appVersionName;
    /**
     * Filled by verifyAppVersion and 0 until verify runs; stored registration IDs are stamped with
     * it and compared against it.
     */
    private int appVersionCode;
    /**
     * Resource id read from manifest meta-data by verifyMetaData.
     */
    private int iconId;
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final String TAG = "AM_Verification";
    /**
     * Manifest meta-data key holding the name of the activity class
     */
    private static final String ACTIVITY_CLASS = "com.google.android.c2dm.values.activity_class";
    /**
     * Manifest meta-data key holding the notification icon resource id, read as an int.
     */
    private static final String ICON_RES_ID = "com.google.android.c2dm.values.pushIconResId";

    /**
     * Preference keys under which the stored values are written and read.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_MESSAGE_ID = "message_id";
    private static final String PROPERTY_NOTIFICATION_ID = "notification_id";


    /**
     * The unsynchronized read keeps the common path lock-free, and the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static GCMUtils getInstance() {
        if (instance == null) {
            synchronized (GCMUtils.class) {
                if (instance == null) {
                    instance = new GCMUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Must be called before verify and before any preference access, since both dereference this
     * context.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * The checks run in a fixed order. Meta-data comes first because it fills activityClass,
     * applicationName and iconId, and verifyAppVersion fills appVersionCode, which registration ID
     * storage and lookup compare against. A failed check throws, and the later steps do not run.
     */
    public void verify() {
        if (context == null) {
            throw new NullPointerException("Context for get manifest is NULL");
        }
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        verifyMetaData(packageManager, packageName);

        verifyReceivers(packageManager, packageName);

        verifyAppVersion(packageManager, packageName);

        verifyPermissions(packageManager, packageName);
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }


    /**
     * Falls back to a fixed placeholder when the label is null or empty, for example before verify
     * has run.
     */
    public String getApplicationName() {
        return applicationName != null && !applicationName.isEmpty() ? applicationName : "ApplicationDefault";
    }

    public Context getContext() {
        return context;
    }

    public int getIconId() {
        return iconId;
    }


    public int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * Saves the ID together with the current version code so getRegistrationId can reject it after
     * an upgrade; commit writes synchronously.
     */
    public void storeRegistrationId(String regId) {
        final SharedPreferences prefs = getGcmPreferences();
        int appVersion = GCMUtils.getInstance().getAppVersionCode();
        AMLogger.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Returns an empty string both when nothing is stored and when the saved version differs from
     * the current one.
     */
    public String getRegistrationId() {
        SharedPreferences prefs = getGcmPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            AMLogger.i(TAG, "Registration not found.");
            return "";
        }
        // A registration ID stored under a different app version is discarded.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = GCMUtils.getInstance().getAppVersionCode();
        // Example: an ID saved at version 3 and read after an upgrade to version 4 fails this
        // check, so an empty string is returned.
        if (registeredVersion != currentVersion) {
            AMLogger.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }


    /**
     * Returns true only when Play services reports SUCCESS. A recoverable failure shows the
     * library's error dialog, which needs the context to be an Activity because of the cast, and
     * every failure returns false.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                AMLogger.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public void storeMessageId(int messageId) {
        final SharedPreferences prefs = getGcmPreferences();
        AMLogger.i(TAG, "Saving messageId");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PROPERTY_MESSAGE_ID, messageId);
        editor.commit();
    }

    /**
     * Returns -1 when no message id has been stored.
     */
    public int getMessageId() {
        final SharedPreferences prefs = getGcmPreferences();
        return prefs.getInt(PROPERTY_MESSAGE_ID, -1);
    }

    public void storeNotificationId(int notificationId) {
        final SharedPreferences prefs = getGcmPreferences();
        AMLogger.i(TAG, "Saving notificationId");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PROPERTY_NOTIFICATION_ID, notificationId);
        editor.commit();
    }

    /**
     * Returns Integer.MIN_VALUE when no notification id has been stored.
     */
    public int getNotificationId() {
        final SharedPreferences prefs = getGcmPreferences();
        return prefs.getInt(PROPERTY_NOTIFICATION_ID, Integer.MIN_VALUE);
    }

    /**
     * Every stored value shares one private preferences file named by the activity class's simple
     * name; for example, com.app.MainActivity gives MainActivity. activityClass must be set by
     * verify first.
     */
    private SharedPreferences getGcmPreferences() {
        Class<?> activityClass = GCMUtils.getInstance().getActivityClass();
        String activityName = activityClass.getSimpleName();
        return context.getSharedPreferences(activityName, Context.MODE_PRIVATE);
    }


    /**
     * Records the installed version name and code; a missing package is rethrown as an unchecked
     * exception, which stops verify.
     */
    private void verifyAppVersion(PackageManager packageManager, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * Requires the app to define the permission named after the package plus
     * .permission.C2D_MESSAGE, for example com.app.permission.C2D_MESSAGE; a missing definition
     * throws IllegalStateException.
     */
    private void verifyPermissions(PackageManager packageManager, String packageName) {
        PermissionInfo permissionInfo;
        {
            final String permission = packageName + ".permission.C2D_MESSAGE";
            try {
                permissionInfo = packageManager.getPermissionInfo(permission,
                        PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Application does not define permission "
                        + permission);
            }
            if (permissionInfo == null) {
                throw new IllegalStateException("PermissionInfo is NULL");
            }
        }
    }


    /**
     * Only checks that the package declares at least one broadcast receiver, not which receivers
     * they are.
     */
    private void verifyReceivers(PackageManager packageManager, String packageName) {
        PackageInfo receiversInfo;
        {
            try {
                receiversInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_RECEIVERS);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Could not get receivers for package "
                        + packageName);
            }
            if (receiversInfo == null) {
                throw new NullPointerException("ReceiversInfo is NULL");
            }
            ActivityInfo[] receivers = receiversInfo.receivers;
            if (receivers == null || receivers.length == 0) {
                throw new IllegalStateException("No receiver for package " + packageName);
            }
        }
    }

    /**
     * Resolves the application label, then requires both meta-data keys: the activity class name
     * must load with Class.forName, and the icon id is read as an int.
     */
    private void verifyMetaData(PackageManager packageManager, String packageName) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Not found meta-data from manifest file");
        }
        if (applicationInfo == null) {
            throw new IllegalStateException("ApplicationInfo is null");
        }

        applicationName = (String)packageManager.getApplicationLabel(applicationInfo);

        final Bundle metaData = applicationInfo.metaData;
        if (!metaData.containsKey(ACTIVITY_CLASS)) {
            throw new IllegalStateException("Activity class " + ACTIVITY_CLASS + " not found");
        }
        String activityName = metaData.getString(ACTIVITY_CLASS);
        try {
            // Class.forName needs a fully qualified name, so the meta-data value must include the
            // package.
            this.activityClass = Class.forName(activityName);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Activity name " + activityName + "not found");
        }

        if (!metaData.containsKey(ICON_RES_ID)) {
            throw new IllegalStateException("icon: " + ICON_RES_ID + " not found in AndroidManifest.xml");
        }
        this.iconId = metaData.getInt(ICON_RES_ID);
    }
}
