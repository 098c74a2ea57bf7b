package com.pelvevan.masha.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

public final class DeviceSize {

    /**
     * Smallest screen width, in dp, from which a device counts as a tablet.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * Display width in pixels for the current orientation.
     */
    public static int getWidth(@NonNull Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Display height in pixels for the current orientation.
     */
    public static int getHeight(@NonNull Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Uses the shorter side, so the answer does not change with orientation.
     */
    public static boolean isTablet(@NonNull Context context) {
        DisplayMetrics dm = metrics(context);
        // Dividing by density turns pixels into dp, so 1200x1920 px at density 2.0 gives 600 dp
        // and counts as a tablet.
        float smallestWidthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        return smallestWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    private static DisplayMetrics metrics(@NonNull Context context) {
        return context.getResources().getDisplayMetrics();
    }

    // Closing constructor to avoid instantiation
    private DeviceSize() { /* Nothing */ }
}
