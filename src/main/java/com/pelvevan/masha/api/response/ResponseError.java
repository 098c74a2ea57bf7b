/*
 * Error code and message from a failed call, serializable.
 */
package com.pelvevan.masha.api.response;

import java.io.Serializable;

public class ResponseError implements Serializable {
    public int code;
    public String message;
}
