package com.pelvevan.sdk.jsonrpc.responses;

/**
 * The "error" member of a JSON-RPC response, filled by Gson; also made locally with code 0.
 */
public class RpcError {
    /**
     * Gson fills these by field name, so the names must match the JSON members.
     */
    private int code;
    private String message;
    private String data;

    public RpcError(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "code: " + code + " message: " + message + " data: " + data;
    }
}
