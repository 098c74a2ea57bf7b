/*
 * Calls "richmedia.trackInstalls" and hands the outcome to an optional TrackInstallsListener. The
 * listener receives the result as a Java string with a null error, or a null response with the
 * error.
 */
package com.pelvevan.sdk.jsonrpc.methods;

import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import org.json.JSONException;

public class TrackInstallsRpcMethod extends BaseJsonRpcMethod {

    private final static String TAG = "AM_TrackInstallsRpcMethod";

    private TrackInstallsListener trackInstallsListener;

    public TrackInstallsRpcMethod(Map<String, Object> params){
        super(params);
    }

    public void setTrackInstallsListener(TrackInstallsListener trackInstallsListener) {
        this.trackInstallsListener = trackInstallsListener;
    }

    protected String getName() {
        return "richmedia.trackInstalls";
    }

    public void successResponse(JsonElement response) throws JSONException{

        // The result is turned back into JSON text and read by Gson as a String, which strips the
        // quotes of a JSON string: a result "ok" reaches the listener as ok. Input that Gson
        // cannot read as a string makes fromJson throw before the listener runs.
        String responseString = response.toString();

        Gson gson = new Gson();
        String trackInstallResponse = gson.fromJson(responseString, String.class);
        if(trackInstallsListener!=null){
            trackInstallsListener.complete(trackInstallResponse, null);
        }
    }

    public void errorResponse(RpcError error) {
        if(trackInstallsListener != null){
            trackInstallsListener.complete(null, error);
        }
    }

    public interface TrackInstallsListener {
        public void complete(String response, RpcError error);
    }
}
