/*
 * Calls "richmedia.updateClicksCount" and reports the outcome to an optional
 * UpdateClicksCountListener. The listener receives either the result text with a null error, or a
 * null response with the error. When no listener is set, both are dropped.
 */
package com.pelvevan.sdk.jsonrpc.methods;

import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.JsonElement;

import java.util.Map;

import org.json.JSONException;

public class UpdateClicksCountRpcMethod extends BaseJsonRpcMethod{

    private final static String TAG = "AM_UpdateClicksCountRpcMethod";

    private UpdateClicksCountListener updateClicksCountListener;

    public UpdateClicksCountRpcMethod(Map<String, Object> params){
        super(params);
    }

    public void setUpdateClicksCountListener(UpdateClicksCountListener updateClicksCountListener) {
        this.updateClicksCountListener = updateClicksCountListener;
    }

    protected String getName() {
        return "richmedia.updateClicksCount";
    }

    public void successResponse(JsonElement response) throws JSONException{

        // The listener gets the raw JSON text, not a decoded value, so a string result "ok"
        // arrives with its quotes. response must be non-null for toString.
        String responseString = response.toString();

        if(updateClicksCountListener!=null){
            updateClicksCountListener.complete(responseString, null);
        }
    }

    public void errorResponse(RpcError error) {
        if(updateClicksCountListener != null){
            updateClicksCountListener.complete(null, error);
        }
    }

    public interface UpdateClicksCountListener{

        public void complete(String response, RpcError error);
    }
}
