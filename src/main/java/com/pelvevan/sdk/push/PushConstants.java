/*
 * Key under which a notification's JSON payload travels in intent extras.
 */
package com.pelvevan.sdk.push;

public interface PushConstants {
    String PUSH_ACTION_NOTIFICATION = "showNotification";
}
