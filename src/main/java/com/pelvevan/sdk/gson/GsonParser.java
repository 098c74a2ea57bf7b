/*
 * Turns a push payload JSON string into an IPushMessage by parsing it twice with Gson: first as
 * MessageBase to read its type, then as the concrete class for that type. The simple type yields
 * PushMessageSimple and bigtext yields PushMessageBigText. A missing or unhandled type makes
 * getMessage return null.
 */
package com.pelvevan.sdk.gson;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.gson.objects.MessageBase;
import com.pelvevan.sdk.gson.objects.MessageBigText;
import com.pelvevan.sdk.gson.objects.MessageSimple;
import com.pelvevan.sdk.push.google.messages.IPushMessage;
import com.pelvevan.sdk.push.google.messages.PushMessageBigText;
import com.pelvevan.sdk.push.google.messages.PushMessageSimple;
import com.google.gson.Gson;

public class GsonParser {

    private final static String TAG = "AM_GsonParser";

    public static IPushMessage getMessage(String message) {

        IPushMessage pushMessage = null;
        AMLogger.i(TAG, "push json: " + message);
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException, which propagates to the caller; an
        // empty string gives a null baseMessage, which getMessageClass treats as having no type.
        MessageBase baseMessage = gson.fromJson(message, MessageBase.class);

        Class<?> messageClass = getMessageClass(baseMessage);
        if (messageClass == null) {
            AMLogger.e(TAG, "messageClass is null");
        } else {
            // The second pass parses the same text as the subclass so its extra fields are filled;
            // the downcasts in getIPushMessage hold because the class was chosen from this same
            // type.
            baseMessage = (MessageBase) gson.fromJson(message, getMessageClass(baseMessage));
            pushMessage = getIPushMessage(baseMessage);
        }

        return pushMessage;
    }

    private static Class<?> getMessageClass(MessageBase message) {

        Class<?> messageClass = null;
        if (message != null && message.getType() != null) {
            switch (message.getType()) {
            case simple:
                messageClass = MessageSimple.class;
                break;
            case bigtext:
                messageClass = MessageBigText.class;
                break;
            default:
                break;
            }
            AMLogger.i(TAG, "messageClass: " + messageClass);
        }

        return messageClass;
    }

    private static IPushMessage getIPushMessage(MessageBase base) {

        IPushMessage message = null;

        if (base == null) {
            AMLogger.e(TAG, "PushMessage is null!");
        } else {
            // getType() is non-null here, because getMessage only calls this after getMessageClass
            // found a class for that type.
            switch (base.getType()) {
            case simple:
                message = new PushMessageSimple((MessageSimple) base);
                break;
            case bigtext:
                message = new PushMessageBigText((MessageBigText) base);
                break;
            default:
                break;
            }
            AMLogger.i(TAG, "getMessage: " + message);
        }

        return message;
    }
}
