package com.pelvevan.sdk.push.gcm;

import android.os.Bundle;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.gson.GsonParser;
import com.pelvevan.sdk.push.google.messages.IPushMessage;

public class PushMessagesFactory {
    private static final String TAG = "AM_" + PushMessagesFactory.class.getSimpleName();

    /**
     * Метод возвращает обработчик в зависимости от типа пуш сообщения. При новом
     * виде сообщения, добавляем новый класс для его обработки, реализующий
     * интерфейс IPushMessage
     */
    public IPushMessage getPushMessage(Bundle bundle) {
        // Returns null when the bundle is null, has no "showNotification" key, or GsonParser
        // yields nothing.
        AMLogger.e(TAG, "this bundle is " + bundle);
        IPushMessage pushMessage = null;
        if (bundle != null) {
            // Only the "showNotification" extra is read; its value is a JSON string handed to
            // GsonParser.
            if (bundle.containsKey("showNotification")) {
                String jsonValue = bundle.getString("showNotification");
                AMLogger.e(TAG, "jsonValue: " + jsonValue);
                pushMessage = GsonParser.getMessage(jsonValue);
            } else {
                AMLogger.e(TAG, "bundle don't have push-action-notification");
            }
        }
        return pushMessage;
    }
}
