package com.pelvevan.sdk.push.google.messages;

import android.content.Context;

/**
 * Каждый преобразованный пуш сам умеет себя показать
 */
public interface IPushMessage {
    PushMessageType getType();

    /**
     * Builds and shows the notification for this message using the given context.
     */
    void process(Context context);
}
