// Stand-in for the Android support library (support-v4): notification builder over the framework
// android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/** Builds notifications; on API 26 and later they go to a default channel made on demand. */
public class NotificationCompat {
    /** Id of the channel the builder posts to on API 26 and later. */
    static final String CHANNEL_ID = "default";

    /** A rich notification style, applied to the framework builder. */
    public abstract static class Style {
        abstract Notification.Style toFramework();
    }

    /** Style with a large block of text. */
    public static class BigTextStyle extends Style {
        private CharSequence bigText;
        private CharSequence bigContentTitle;

        public BigTextStyle() {
        }

        public BigTextStyle bigText(CharSequence text) {
            bigText = text;
            return this;
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            bigContentTitle = title;
            return this;
        }

        @Override Notification.Style toFramework() {
            return new Notification.BigTextStyle().bigText(bigText).setBigContentTitle(bigContentTitle);
        }
    }

    /** Chained setters over {@link Notification.Builder}. */
    public static class Builder {
        private final Notification.Builder builder;
        private Style style;

        public Builder(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = context.getSystemService(NotificationManager.class);
                if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                    CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                    nm.createNotificationChannel(
                            new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
                }
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            if (style != null) builder.setStyle(style.toFramework());
            return builder.build();
        }
    }
}
