/*
 * Shows one parsed simple push as a standard system notification, with the same checks as the
 * big-text message but no expanded style. The constructor copies title, message and id from a
 * MessageSimple. process() skips ids not above the one stored in GCMUtils and skips empty
 * messages, and replaces a blank title with the application name. It then stores the id and posts
 * a notification that opens the configured activity with the text in its extras.
 */
package com.pelvevan.sdk.push.google.messages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.gson.objects.MessageSimple;
import com.pelvevan.sdk.push.GCMUtils;

/**
 * Пуш самостоятельно умеет себя показать
 */
public class PushMessageSimple implements IPushMessage {

    private static final String TAG = "AM_SimplePushMessage";

    private MessageSimple pushMessageSimple;

    private String message;
    private String title;
    /**
     * Stays 0 if the constructor received null.
     */
    private int messageId;

    public PushMessageSimple(MessageSimple pushMessage) {
        if (pushMessage == null) {
            AMLogger.e(TAG, "PushMessage is null");
        } else {
            this.pushMessageSimple = pushMessage;
            title = pushMessage.getTitle();
            message = pushMessage.getMessage();
            messageId = pushMessage.getMessageId();
        }
    }

    /**
     * Каждое пуш сообщение реализует интерфейс IPushMessage и в методе process само решает, как будет себя
     * показывать.
     */
    @Override
    public void process(Context context) {
        int storedMessageId = GCMUtils.getInstance().getMessageId();
        // Same ordering check as the big-text message: a stored 10 rejects ids 10 and 9 and
        // accepts 11.
        if (storedMessageId >= messageId) {
            AMLogger.e(TAG, "get message_id from json below message_id from preferences!");
        } else {
            if (message == null || message.isEmpty()) {
                AMLogger.e(TAG, "Message is NULL. Don't show push notification");
                // Leaves the stored id unchanged, so nothing is recorded for a push that was never
                // shown.
                return;
            }
            if (title == null || title.isEmpty()) {
                title = GCMUtils.getInstance().getApplicationName();
                AMLogger.e(TAG, "Title is NULL. set default title");
            }
            // Recorded before notify, so the same id is not shown twice.
            GCMUtils.getInstance().storeMessageId(messageId);
            int iconId = GCMUtils.getInstance().getIconId();
            Class<?> activityClass = GCMUtils.getInstance().getActivityClass();
            Intent intent = new Intent(context, activityClass);
            // These keys match the big-text message, so either kind reaches the activity with
            // identical extras.
            intent.putExtra("kAMRichMediaPushAction", true);
            intent.putExtra("kAMRichMediaPushMessage", message);
            // The message id is the request code, so each notification keeps its own message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, messageId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(iconId).setContentTitle(title).setContentText(message)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                            | Notification.DEFAULT_LIGHTS).setContentIntent(pendingIntent);
            AMLogger.i(TAG, "finish title: " + title + " message: " + message);

            // Shared counter in GCMUtils: a stored 2 gives notification id 3, keeping each posted
            // notification separate.
            int notifyID = GCMUtils.getInstance().getNotificationId();
            notifyID++;
            GCMUtils.getInstance().storeNotificationId(notifyID);
            AMLogger.i(TAG, "title: " + title + " message: " + message + " notificationId: " + notifyID);
            mNotificationManager.notify(notifyID, mBuilder.build());
        }
    }

    @Override
    public PushMessageType getType() {
        // Delegates to the parsed MessageSimple.
        return pushMessageSimple.getType();
    }
}
