/*
 * Common base of the response types; hasError() is true exactly when the error field is non-null.
 */
package com.pelvevan.masha.api.response;

public abstract class Response {
    public String jsonrpc;
    public Integer id;
    public ResponseError error;

    public boolean hasError() {
        if(error != null) {
            return true;
        } else {
            return false;
        }
    }
}
