/*
 * Handles each incoming push intent on the IntentService worker thread. It points the shared
 * GCMUtils singleton at this service and verifies it, then turns the intent extras into an
 * IPushMessage through PushMessagesFactory. That message displays itself, and the wakeful intent
 * is completed last.
 */
package com.pelvevan.sdk.push.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.push.GCMUtils;
import com.pelvevan.sdk.push.google.messages.IPushMessage;

public class GcmIntentService extends IntentService {

    public static final String TAG = "AM_" + GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AMLogger.e(TAG, "call before PushMessagesFactory");
        // The singleton needs a context before verify() and before process() reads stored ids
        // through it.
        GCMUtils.getInstance().setContext(this);
        GCMUtils.getInstance().verify();
        PushMessagesFactory factory = new PushMessagesFactory();
        IPushMessage pushMessage = factory.getPushMessage(intent.getExtras());
        if (pushMessage != null) {
            AMLogger.e(TAG, "pushMessage: " + pushMessage);
            pushMessage.process(this);
        } else {
            AMLogger.e(TAG, "push message is null");
        }
        // Reached after both branches, so the wakeful hand-off is completed whether or not a
        // message was parsed.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
