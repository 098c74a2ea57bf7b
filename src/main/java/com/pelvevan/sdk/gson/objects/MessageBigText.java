/*
 * Big-text push payload: inherits title, message and the base fields, and adds the big_title and
 * big_message strings read by Gson.
 */
package com.pelvevan.sdk.gson.objects;

import com.google.gson.annotations.SerializedName;

public class MessageBigText extends MessageSimple {

    @SerializedName("big_title")
    private String bigTitle;
    @SerializedName("big_message")
    private String bigMessage;

    public String getBigTitle() {
        return bigTitle;
    }
    
    public String getBigMessage() {
        return bigMessage;
    }
}
