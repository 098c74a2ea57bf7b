/*
 * Obtains a registration id for the configured sender id and hands it to an optional
 * caller-supplied completion. start() reads its context from the GCMUtils singleton, so that
 * singleton must already hold one. Nothing happens unless GCMUtils.checkPlayServices() passes. A
 * stored id is reported at once. Otherwise an AsyncRegistration task registers in the background
 * and, on success, stores the new id before reporting it.
 */
package com.pelvevan.sdk.push.google;

import android.content.Context;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.push.GCMUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class AMGoogleMessaging {

    private static final String TAG = "AM_" + AMGoogleMessaging.class.getSimpleName();

    private String senderId;

    private GoogleCloudMessaging googleCloudMessaging;
    private RegistrationCompletion completion;

    private String registrationId;

    public AMGoogleMessaging(String senderId) {
        this.senderId = senderId;
    }

    /**
     * Set this before start(), because a stored id is reported synchronously inside start().
     */
    public void setCompletion(RegistrationCompletion completion) {
        this.completion = completion;
    }

    //создаем экземпляр
    //проверяем
    //запрашиваем регистрацию, она асинхронная
    public void start() {
        Context context = GCMUtils.getInstance().getContext();
        googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
        if (GCMUtils.getInstance().checkPlayServices()) {
            registrationId = GCMUtils.getInstance().getRegistrationId();
            if (registrationId.isEmpty()) {
                RegistrationCompletion registrationCompletion = new RegistrationCompletion() {
                    @Override
                    public void success(String regId) {
                        AMLogger.e(TAG, "Registration with success: " + regId);
                        GCMUtils.getInstance().storeRegistrationId(regId);
                        finishCompletion(regId);
                    }

                    @Override
                    public void failed() {
                        // A failed registration is only logged: the caller's completion gets no
                        // callback and no id is stored.
                        AMLogger.e(TAG, "Registration with error");
                    }
                };
                AsyncRegistration asyncRegistration = new AsyncRegistration(googleCloudMessaging, senderId);
                asyncRegistration.setCompletion(registrationCompletion);
                asyncRegistration.execute();
            } else {
                AMLogger.e(TAG, "REG_ID: " + registrationId);
                finishCompletion(registrationId);
            }
        }
    }

    /**
     * A missing completion simply drops the id.
     */
    private void finishCompletion(String regId) {
        if (completion != null) {
            completion.success(regId);
        }
    }
}
