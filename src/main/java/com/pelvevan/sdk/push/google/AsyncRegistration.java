/*
 * Runs the blocking GoogleCloudMessaging.register call for one sender id off the main thread and
 * reports the outcome to a RegistrationCompletion on the main thread. doInBackground yields null
 * when there is no GoogleCloudMessaging or the call throws IOException. onPostExecute maps a null
 * or empty result to failed() and anything else to success().
 */
package com.pelvevan.sdk.push.google;

import android.os.AsyncTask;

import com.pelvevan.sdk.general.AMLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class AsyncRegistration extends AsyncTask<Void, Void, String> {

    private static final String TAG = "AM_" + AsyncRegistration.class.getSimpleName();
    private String senderId;

    private GoogleCloudMessaging googleCloudMessaging;
    private RegistrationCompletion completion;

    public AsyncRegistration(GoogleCloudMessaging googleCloudMessaging, String senderId) {
        this.senderId = senderId;
        this.googleCloudMessaging = googleCloudMessaging;
    }

    /**
     * Set this before execute(); without it the result is discarded.
     */
    public void setCompletion(RegistrationCompletion completion) {
        this.completion = completion;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Null doubles as the failure marker that onPostExecute checks.
        String registrationId = null;
        if (googleCloudMessaging == null) {
            AMLogger.e(TAG, "GoogleCloudMessaging is null");
        } else {
            try {
                registrationId = googleCloudMessaging.register(senderId);
            } catch (IOException ex) {
                AMLogger.e(TAG, "error: " + ex.getMessage());
            }
        }
        return registrationId;
    }

    @Override
    protected void onPostExecute(String registrationId) {
        if (completion != null) {
            if (registrationId == null || registrationId.isEmpty()) {
                completion.failed();
            } else {
                completion.success(registrationId);
            }
            super.onPostExecute(registrationId);
        }
    }
}
