/*
 * Sends "registerForRemoteNotifications", the only method here without the richmedia prefix. It
 * has no listener: the result and any error are only written to the log, so callers get no
 * completion signal from this class.
 */
package com.pelvevan.sdk.jsonrpc.methods;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.JsonElement;

import java.util.Map;

import org.json.JSONException;

public class RegistrationJsonRpcMethod extends BaseJsonRpcMethod {

    private final static String TAG = "AM_RegistrationJsonRpcMethod";

    public RegistrationJsonRpcMethod(Map<String, Object> params){
        super(params);
    }

    protected String getName() {
        return "registerForRemoteNotifications";
    }

    public void successResponse(JsonElement response) throws JSONException{
        AMLogger.d(TAG, "response: " + response);
    }

    public void errorResponse(RpcError error) {
        AMLogger.e(TAG, "response with error: " + error);
    }
}
