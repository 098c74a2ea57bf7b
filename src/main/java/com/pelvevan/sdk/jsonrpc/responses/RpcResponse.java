/*
 * Models a JSON-RPC response envelope with a protocol version, an id, and either a raw Gson result
 * tree or an error. The version has no getter and appears only in toString.
 */
package com.pelvevan.sdk.jsonrpc.responses;

import com.google.gson.JsonElement;

public class RpcResponse {
    private String jsonrpc;
    private JsonElement result;
    private RpcError error;
    private String id;

    public String getId() {
        return id;
    }

    public JsonElement getResult() {
        return result;
    }

    public RpcError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "jsonrpc: " + jsonrpc + " result: " + result + " error: "
                + error + " id: " + id;
    }
}
