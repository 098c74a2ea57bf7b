/*
 * Shows one parsed big-text push as an expandable system notification. The constructor copies the
 * fields from a MessageBigText. process() drops messages whose id is not above the last id stored
 * in GCMUtils, or whose text is empty, and fills blank titles with the application name. It then
 * records the new id and posts a notification that opens the configured activity with the message
 * text in its extras. Notification ids come from a counter kept in GCMUtils, so each call posts a
 * new notification instead of replacing an earlier one.
 */
package com.pelvevan.sdk.push.google.messages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.gson.objects.MessageBigText;
import com.pelvevan.sdk.push.GCMUtils;

public class PushMessageBigText implements IPushMessage {
    private static final String TAG = "AM_BigTextPushMessage";

    /**
     * Kept only so getType can delegate to it; it stays null when the constructor received null.
     */
    private MessageBigText bigTextPushMessage;

    private String message;
    private String title;
    /**
     * Stays 0 when the constructor received null, so with a stored id of 0 such a message is
     * rejected in process.
     */
    private int messageId;
    private String bigMessage;
    private String bigTitle;

    public PushMessageBigText(MessageBigText pushMessage) {
        if (pushMessage == null) {
            AMLogger.e(TAG, "PushMessage is null!");
        } else {
            bigTextPushMessage = pushMessage;
            title = pushMessage.getTitle();
            message = pushMessage.getMessage();
            messageId = pushMessage.getMessageId();
            bigTitle = pushMessage.getBigTitle();
            bigMessage = pushMessage.getBigMessage();
        }
    }

    /**
     * Каждый пуштип сам решает что с собой делать, поэтому показ базируется не на
     * классе, а на интерфейсе IPushMessage
     *
     * @param context
     *            - контекст нужен для того чтобы отправить на активити
     */
    @Override
    public void process(Context context) {
        int storedMessageId = GCMUtils.getInstance().getMessageId();
        // Ordering guard: with a stored id of 5, ids 5 and 3 are ignored and 6 is shown, so new
        // pushes must carry strictly rising ids.
        if (storedMessageId >= messageId) {
            AMLogger.e(TAG, "get message_id from json below message_id from preferences!");
        } else {
            if (message == null || message.isEmpty()) {
                AMLogger.e(TAG, "Message is NULL. Don't show push notification");
                // Returns before storeMessageId, so an empty message does not advance the stored
                // id.
                return;
            }
            if (title == null || title.isEmpty()) {
                title = GCMUtils.getInstance().getApplicationName();
                AMLogger.e(TAG, "Title is NULL. set default title");
            }
            if (bigTitle == null || bigTitle.isEmpty()) {
                bigTitle = GCMUtils.getInstance().getApplicationName();
                AMLogger.e(TAG, "BigTitle is NULL. set default bigTitle");
            }
            // Recorded before the notification is built, so a redelivery of this same id is
            // skipped next time.
            GCMUtils.getInstance().storeMessageId(messageId);
            int iconId = GCMUtils.getInstance().getIconId();
            Class<?> activityClass = GCMUtils.getInstance().getActivityClass();
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("kAMRichMediaPushAction", true);
            intent.putExtra("kAMRichMediaPushMessage", message);
            // The message id is the request code, so each notification keeps its own message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, messageId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle()
                    .bigText(bigMessage).setBigContentTitle(bigTitle);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(iconId).setContentTitle(title).setContentText(message)
                    .setAutoCancel(true).setStyle(textStyle)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                            | Notification.DEFAULT_LIGHTS).setContentIntent(pendingIntent);

            // Read, increment and write back the shared counter: a stored 7 posts this
            // notification as 8, and 8 is where the next push starts.
            int notifyID = GCMUtils.getInstance().getNotificationId();
            notifyID++;
            GCMUtils.getInstance().storeNotificationId(notifyID);
            AMLogger.i(TAG, "title: " + title + " message: " + message + " notificationId: " + notifyID);
            mNotificationManager.notify(notifyID, mBuilder.build());
        }
    }

    @Override
    public PushMessageType getType() {
        // Delegates to the parsed message object.
        return bigTextPushMessage.getType();
    }
}
