// Stand-in for the Heyzap ads SDK's HeyzapAds (com.heyzap.sdk.ads), not available here: no ad
// network is contacted; start and the test screen are only logged.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {

    private static final String TAG = "HeyzapAds";

    public static void start(String publisherId, Activity activity) {
        Log.i(TAG, "started for publisher " + publisherId);
    }

    public static void startTestActivity(Activity activity) {
        Log.i(TAG, "test activity requested");
    }

    /**
     * Banner size in dp.
     */
    public static class BannerAdSize {

        public static final BannerAdSize BANNER_320_50 = new BannerAdSize(320, 50);

        final int width;
        final int height;

        public BannerAdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class BannerOptions {

        BannerAdSize admobSize = BannerAdSize.BANNER_320_50;
        BannerAdSize genericSize = BannerAdSize.BANNER_320_50;

        public BannerOptions setAdmobBannerSize(BannerAdSize size) {
            admobSize = size;
            return this;
        }

        public BannerOptions setGenericBannerSize(BannerAdSize size) {
            genericSize = size;
            return this;
        }
    }

    /**
     * Why a banner failed; this stand-in never fails.
     */
    public static class BannerError {
    }

    public interface BannerListener {

        void onAdLoaded(BannerAdView banner);

        void onAdError(BannerAdView banner, BannerError error);

        void onAdClicked(BannerAdView banner);
    }
}
