/*
 * Simple push payload: adds title and message strings to the shared base fields.
 */
package com.pelvevan.sdk.gson.objects;

public class MessageSimple extends MessageBase {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }
    
    public String getMessage() {
        return message;
    }
}
