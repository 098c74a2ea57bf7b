/*
 * Calls "richmedia.ping" and treats a result as success only when it is a JSON primitive equal to
 * "pong", ignoring case. Any other result, including JSON null, an object or a different string,
 * becomes an RpcError with code 0 and goes through errorResponse. The PingListener therefore sees
 * a single failure path.
 */
package com.pelvevan.sdk.jsonrpc.methods;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.JsonElement;

import java.util.Map;

import org.json.JSONException;

public class PingJsonRpcMethod extends BaseJsonRpcMethod {

    private final static String TAG = "AM_PingJsonRpcMethod";

    private PingListener pingListener;

    public PingJsonRpcMethod(Map<String, Object> params){
        super(params);
    }

    public void setPingListener(PingListener pingListener) {
        this.pingListener = pingListener;
    }

    protected String getName() {
        return "richmedia.ping";
    }

    public void successResponse(JsonElement response) throws JSONException{

        AMLogger.d(TAG, "succesResponse: " + response);


        // For example, "PONG" succeeds, while 42 or {"a":1} both end up in errorResponse.
        if((response != null) && response.isJsonPrimitive()){
            String responseString = response.getAsString();

            if(responseString != null && responseString.equalsIgnoreCase("pong")){
                if(pingListener != null){
                    pingListener.completion(responseString, null);
                }
            } else {
                errorResponse(new RpcError(0, "tmpData","input string not equalsIngnoreCase 'pong'!"));
            }

        } else {
            errorResponse(new RpcError(0, "tmpData","input string not equalsIngnoreCase 'pong'!"));
        }
    }

    /**
     * Also reached from successResponse when the reply is not pong; this class logs errors at
     * debug level.
     */
    public void errorResponse(RpcError error) {
        AMLogger.d(TAG, "errorResponse: " + error);

        if(pingListener != null){
            pingListener.completion(null, error);
        }
    }


    public interface PingListener{
        public void completion(String response, RpcError error);
    }
}
