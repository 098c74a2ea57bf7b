// Stand-in for the Heyzap ads SDK's BannerAdView, not available here: load() shows a plain
// placeholder (a solid box with the word "Ad") at the generic banner size, reports it loaded
// and reports clicks on it.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAdView extends FrameLayout {

    private final HeyzapAds.BannerOptions bannerOptions = new HeyzapAds.BannerOptions();
    private HeyzapAds.BannerListener bannerListener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public HeyzapAds.BannerOptions getBannerOptions() {
        return bannerOptions;
    }

    public void setBannerListener(HeyzapAds.BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void load() {
        float density = getResources().getDisplayMetrics().density;
        // Only the generic size is used, and the AdMob size set in the options is ignored.
        HeyzapAds.BannerAdSize size = bannerOptions.genericSize;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFF8E24AA);
        placeholder.setOnClickListener(v -> {
            if (bannerListener != null) {
                bannerListener.onAdClicked(this);
            }
        });
        removeAllViews();
        addView(placeholder, new LayoutParams(Math.round(size.width * density),
                Math.round(size.height * density), Gravity.CENTER));
        if (bannerListener != null) {
            bannerListener.onAdLoaded(this);
        }
    }
}
