/*
 * Gson target for the fields all push payloads share; type comes from JSON key type, and
 * message_id and app_id fill ints that stay 0 when absent.
 */
package com.pelvevan.sdk.gson.objects;

import com.pelvevan.sdk.push.google.messages.PushMessageType;
import com.google.gson.annotations.SerializedName;

public class MessageBase {

    private PushMessageType type;
    
    @SerializedName("message_id")
    private int messageId;
    @SerializedName("app_id")
    private int appId;
    
    public int getAppId() {
        return appId;
    }
    
    public int getMessageId() {
        return messageId;
    }
    
    public PushMessageType getType() {
        return type;
    }
}
