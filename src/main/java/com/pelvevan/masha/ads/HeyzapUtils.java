package com.pelvevan.masha.ads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.heyzap.sdk.ads.HeyzapAds;

/**
 * Starts Heyzap once with the main activity and keeps that activity, so later calls such as
 * opening the test screen need no arguments.
 */
public final class HeyzapUtils {

    private static final String PUBLISHER_ID = "masha-publisher";

    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    private static final HeyzapUtils INSTANCE = new HeyzapUtils();

    private Activity activity;

    public static HeyzapUtils getInstance() {
        return INSTANCE;
    }

    public void start(@NonNull Activity activity) {
        // Stored before the SDK starts; a later start replaces the activity that the test screen
        // opens from.
        this.activity = activity;
        HeyzapAds.start(PUBLISHER_ID, activity);
    }

    /**
     * Opens the Heyzap test screen; does nothing before start.
     */
    public void startTestActivity() {
        if (activity != null) {
            HeyzapAds.startTestActivity(activity);
        }
    }

    private HeyzapUtils() { /* Nothing */ }
}
