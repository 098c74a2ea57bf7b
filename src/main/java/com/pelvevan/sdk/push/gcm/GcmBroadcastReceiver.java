package com.pelvevan.sdk.push.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM push broadcast and hands it to GcmIntentService under a wake lock, which the
 * service releases with completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The explicit component sends the push to this app's own service, and setComponent keeps
        // the intent's extras.
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // The lock is taken before the service starts, so the device cannot sleep between the
        // broadcast ending and the service running.
        startWakefulService(context, intent.setComponent(service));
        // A result can only be given to an ordered broadcast, which is how GCM delivers.
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
