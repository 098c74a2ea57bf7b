package com.pelvevan.masha.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

public final class Intents {

    /**
     * Opens the link in whatever app handles it, usually a browser. A new task is requested, so a
     * non-activity context works too.
     */
    public static void openUrl(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without this flag, starting an activity from an application or service context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a mail app with the address, subject and body filled in; the mailto: scheme keeps
     * non-mail apps out of the chooser.
     */
    public static void sendEmail(@NonNull Context context,
                                 @NonNull String to,
                                 @NonNull String subject,
                                 @NonNull String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        // The address is repeated as an extra for mail apps that read EXTRA_EMAIL rather than the
        // mailto: URI.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException,
        // which reaches the caller.
        context.startActivity(intent);
    }

    // Closing constructor to avoid instantiation
    private Intents() { /* Nothing */ }
}
