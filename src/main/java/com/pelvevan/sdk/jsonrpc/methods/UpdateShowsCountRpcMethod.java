/*
 * Calls "richmedia.updateShowsCount" in the same way as the click counter. An optional
 * UpdateShowsCountListener gets either the result text with a null error, or a null response with
 * the error. Nothing happens when no listener is set.
 */
package com.pelvevan.sdk.jsonrpc.methods;

import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.JsonElement;

import java.util.Map;

import org.json.JSONException;

public class UpdateShowsCountRpcMethod extends BaseJsonRpcMethod{

    private final static String TAG = "AM_UpdateShowsCountRpcMethod";

    private UpdateShowsCountListener updateShowsCountListener;

    public UpdateShowsCountRpcMethod(Map<String, Object> params){
        super(params);
    }

    public void setUpdateShowsCountListener(UpdateShowsCountListener updateShowsCountListener) {
        this.updateShowsCountListener = updateShowsCountListener;
    }

    protected String getName() {
        return "richmedia.updateShowsCount";
    }

    public void successResponse(JsonElement response) throws JSONException{

        // Passed on as raw JSON text, so a numeric result 3 arrives as "3" and a string keeps its
        // quotes; response must not be null.
        String responseString = response.toString();

        if(updateShowsCountListener!=null){
            updateShowsCountListener.complete(responseString, null);
        }
    }

    public void errorResponse(RpcError error) {
        if(updateShowsCountListener != null){
            updateShowsCountListener.complete(null, error);
        }
    }

    public interface UpdateShowsCountListener {

        public void complete(String response, RpcError error);
    }
}
