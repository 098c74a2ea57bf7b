/*
 * Singleton that gathers device and app facts for the SDK from one stored Context: hashed ids, app
 * version, carrier codes, connection type, cache path, advertising id, screen class and size.
 * setContext must run before any method that reads the context, or that method throws
 * NullPointerException. setContext also syncs the OpenUDID manager that getOpenUDID later reads.
 * getUUID and getOpenUDID both pass their raw id through calculateIdFor, so they return derived
 * values rather than the raw ids.
 */
package com.pelvevan.sdk.general;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.OpenUDID.OpenUDID_manager;

public class AMUtils {
    private static final String TAG = "AM_Utils";

    private static final String TEST_FILE_NAME = "neoline_test_device.txt";

    private static AMUtils instance;
    /**
     * Kept as given. getSize later casts it to Activity, so that call needs an Activity context.
     */
    private Context context;

    public static AMUtils getInstance(){
        if (instance == null) {
            instance = new AMUtils();
        }
        return instance;
    }

    public void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is NULL");
        }
        this.context = context;

        // Starts the OpenUDID sync. getOpenUDID yields null until the manager reports that it is
        // initialized.
        OpenUDID_manager.sync(this.context);
    }

    public Context getContext() {
        return context;
    }

    public String getUUID(){
        // If ANDROID_ID is null, calculateIdFor returns null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return calculateIdFor(androidId, "UUID");
    }

    public String getAppVersionName() {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AMLogger.e(TAG, "packageManager error: " + e.getMessage());
        }
        return version;
    }

    public int getAppVersionCode() {
        // -1 marks a failed package lookup, just as getAppVersionName returns null in that case.
        int versionCode = -1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AMLogger.e(TAG, "packageManager error: " + e.getMessage());
        }
        return versionCode;
    }

    public String[] getNetworkOperator() {
        String mcc = "unavailable";
        String mnc = "unavailable";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = telephonyManager.getNetworkOperator();
        if (networkOperator != null && !networkOperator.isEmpty()) {
            // The first three characters are taken as MCC and the rest as MNC, so "31026" gives
            // "310" and "26". Both stay "unavailable" when no operator is reported.
            mcc = networkOperator.substring(0, 3);
            mnc = networkOperator.substring(3);
        }
        return new String[]{mcc, mnc};
    }

    public String getNetworkInfoConnection() {
        String connection = "offline";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Only a connected Wi-Fi or mobile network is named. No network, a disconnected one, or
        // any other connected type all report "offline".
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                int typeNetwork = networkInfo.getType();
                if (typeNetwork == ConnectivityManager.TYPE_WIFI) {
                    connection = "wifi";
                } else if (typeNetwork == ConnectivityManager.TYPE_MOBILE) {
                    connection = "mobile";
                }
            }
        }
        return connection;
    }

    public String getCacheDirectory()
    {
        File cacheDirectory;

        // External cache is used only when storage is mounted writable; otherwise the internal
        // files dir, not the cache dir, is used. The mkdirs result is ignored, so the path comes
        // back even if the folder couldn't be made.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            cacheDirectory = context.getExternalCacheDir();
        }
        else
        {
            cacheDirectory = context.getFilesDir();
        }

        cacheDirectory = new File(cacheDirectory, "pelvevanSdkCache");
        cacheDirectory.mkdirs();

        return cacheDirectory.getPath();
    }

    /**
     * Access ID google_ad_id via service
     *
     * @return advertisingId
     */
    public String getAdvId() {
        String advertisingId = null;
        try {
            // This call goes to Google Play services and blocks, so it is meant to run off the
            // main thread. Any of the three caught failures leaves the result null.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = adInfo.getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

    /**
     * Check Limit Ad Tracking
     *
     * @return boolean value
     */
    public boolean isLimitAdTracking() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return adInfo.isLimitAdTrackingEnabled();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        // Any caught failure is reported as tracking not limited.
        return false;
    }

    public String getOpenUDID() {
        String openUDID = OpenUDID_manager.isInitialized() ? OpenUDID_manager.getOpenUDID() : null;
        return calculateIdFor(openUDID, "OpenUDID");
    }

    public boolean isTablet() {
        // The mask isolates the screen-size bits. LARGE and XLARGE count as tablet; SMALL and
        // NORMAL don't.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isTestDevice() {
        boolean isTestDevice = false;
        // A device counts as a test device only when readable external storage holds this marker
        // file at its root. Unmounted storage gives false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            File testFile = new File(Environment.getExternalStorageDirectory(), TEST_FILE_NAME);
            if (testFile.exists()) {
                isTestDevice = true;
            }
        }
        return isTestDevice;
    }


    public Point getSize() {
        Point size = new Point();
        // Throws ClassCastException if the stored context is not an Activity.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    private String calculateIdFor(String stringId, String name) {
        UUID uuid = null;
        if (stringId != null) {
            // Builds a name-based UUID from the id's bytes in the platform default charset, so the
            // same input always gives the same UUID. A null id skips every step and returns null.
            uuid = UUID.nameUUIDFromBytes(stringId.getBytes());
        }
        String uuidString = null;
        if (uuid != null) {
            uuidString = MD5.md5(uuid.toString());
        }

        String stringUUID = null;
        // A hash of at least 32 characters is split 8-4-4-4-12 over its first 32 word characters,
        // turning aaaaaaaabbbbccccddddeeeeeeeeeeee into aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee. A
        // shorter or null hash gives null.
        if(uuidString != null && uuidString.length() >= 32) {
            stringUUID = uuidString.replaceAll("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");
        }

        // These reach the log only while AMLogger is enabled. The name argument serves only to
        // label this output.
        AMLogger.d(TAG, "stringId: " + stringId + " for name: " + name);
        AMLogger.d(TAG, "UUID: " + uuid);
        AMLogger.d(TAG, "uuid: " + uuidString);
        AMLogger.d(TAG, "stringUUID: " + stringUUID);

        return stringUUID;
    }
}
