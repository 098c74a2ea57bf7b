/*
 * Handles the broadcast that AMRichMediaActivity sends when its banner screen closes. It reads
 * bannerId and closeButton, looks the banner up in AMRichMedia's banner map and ignores unknown
 * ids. A close marks the banner as no longer showing and reports completion(true, false). A banner
 * tap also marks the banner clicked and reports completion(true, true), then either launches the
 * banner's app and logs the click, or opens the tracked redirect URL for viewing.
 */
package com.pelvevan.sdk.richmedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.jsonrpc.items.AMRichmediaBanner;

public class AMRichMediaReceiver extends BroadcastReceiver {

    private static final String TAG = "AM_RichMediaReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            AMLogger.d(TAG, "Intent is null");
        } else {
            Bundle extra = intent.getExtras();
            if (extra == null) {
                AMLogger.e(TAG, "bundle is null");
            } else {
                // Missing extras default to bannerId 0 and closeButton false, so a bundle without
                // closeButton is handled as a banner tap.
                final int bannerId = extra.getInt("bannerId");
                boolean isCloseButton = extra.getBoolean("closeButton");
                final AMRichmediaBanner banner = AMRichMedia.getInstance().getBannersMap().get(bannerId);
                if (banner == null) {
                    AMLogger.e(TAG, "AMRichMediaBanner not found for bannerId: " + bannerId);
                    return;
                }

                AMRichMedia.AMRichMediaCompletionListener completionListener = AMRichMedia.getInstance().amRichMediaCompletionListener;

                // close button
                if (isCloseButton) {
                    AMRichMedia.getInstance().setIsShowing(false);
                    if(completionListener != null) {
                        completionListener.completion(true, false);
                    }
                }
                // banner
                else {
                    AMRichMedia.getInstance().setIsBannerClicked(bannerId);
                    AMRichMedia.getInstance().setIsShowing(false);
                    if(completionListener != null) {
                        completionListener.completion(true, true);
                    }
                    // When the banner's package has a launch intent, the app is opened and the
                    // click is logged on a new thread; otherwise the redirect URL is built and
                    // opened on a background thread, and logClick is not called on this path.
                    Intent openApplicationIntent = getIntentForOpenApplication(banner);
                    if (openApplicationIntent != null) {
                        AMLogger.d(TAG, "intent for open application from banner: " + banner);
                        PelveVanSdk.getContext().startActivity(openApplicationIntent);
                        Thread bannerThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AMRichMedia.getInstance().logger.logClick(bannerId, AMRichMedia.getInstance().getCurrentLanguage());
                            }
                        });
                        bannerThread.start();
                    } else {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String urlPath = AMRichMedia.getInstance().logger.trackUrl(banner.getRedirectUrl());
                                AMLogger.d(TAG, "url for redirect: " + urlPath);

                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                           Uri.parse(urlPath));
                                PelveVanSdk.getContext().startActivity(intent);
                            }
                        });
                        thread.start();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the banner has no package name or the package manager has no launch intent
     * for it (not installed or no launcher activity); null selects the redirect path in onReceive.
     */
    private Intent getIntentForOpenApplication(AMRichmediaBanner richmediaBanner) {
        Intent intent = null;
        String packageName = richmediaBanner.getPackageName();
        if (packageName != null) {
            intent = PelveVanSdk.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if(intent != null) {
                // Android requires NEW_TASK whenever startActivity is called from a context that
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        return intent;
    }
}
