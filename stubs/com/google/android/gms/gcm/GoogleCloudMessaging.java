// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm), not available here: register
// makes a registration id from the sender ids and the device; no messages are ever delivered.
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * Returns the same id for the same sender ids, device and app: a SHA-256 of the three.
     */
    public String register(String... senderIds) throws IOException {
        // This makes no network call, while real GCM gets the id from its server.
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("No sender id");
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String source = String.join(",", senderIds) + "|" + androidId + "|" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("reg-");
            for (byte b : digest) {
                id.append(String.format("%02x", b));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
