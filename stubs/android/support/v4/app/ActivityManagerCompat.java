// Stand-in for the Android support library (support-v4): ActivityManager helpers.
package android.support.v4.app;

import android.app.ActivityManager;

/** Helpers over {@link ActivityManager}. */
public final class ActivityManagerCompat {
    private ActivityManagerCompat() {
    }

    /** True when the device counts as low on memory. */
    public static boolean isLowRamDevice(ActivityManager am) {
        // No API-level guard, unlike support-v4, which gives false before API 19.
        return am.isLowRamDevice();
    }
}
