/*
 * Builds the JSON-RPC 2.0 request object shared by the method classes. Subclasses supply the
 * method name and receive the result or error through successResponse and errorResponse. The
 * params map is wrapped into a JSONObject once, at construction. The id stays 0 until setId is
 * called, so set it before calling getJsonRequest.
 */
package com.pelvevan.sdk.jsonrpc.methods;

import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.JsonElement;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRpcMethod {

    private final String TAG = "AM_BaseJsonRpcMethod";

    private final String KEY_ID = "id";
    private final String KEY_METHOD = "method";
    private final String KEY_PARAMS = "params";
    private final String KEY_VERSION = "jsonrpc";

    private final String VERSION = "2.0";

    private int id;
    private final JSONObject params;

    public BaseJsonRpcMethod(Map<String, Object> params) {
        this.params = new JSONObject(params);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    protected abstract String getName();
    public abstract void successResponse(JsonElement result) throws JSONException;
    public abstract void errorResponse(RpcError error);

    public JSONObject getJsonRequest(){
        Map<String, Object> request = new TreeMap<>();

        request.put(KEY_ID, id);
        request.put(KEY_PARAMS, params);
        request.put(KEY_VERSION, VERSION);
        // getName is the only part of the envelope that varies by subclass; id, params and the
        // version string come from this class.
        request.put(KEY_METHOD, getName());

        return new JSONObject(request);
    }
}
