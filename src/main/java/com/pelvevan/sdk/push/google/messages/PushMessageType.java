/*
 * Kinds of push message that an IPushMessage reports through getType.
 */
package com.pelvevan.sdk.push.google.messages;

public enum PushMessageType {
    simple, inbox, bigtext, bigpicture
}
