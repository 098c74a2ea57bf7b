/*
 * Sends one or more BaseJsonRpcMethod calls as a single JSON-RPC batch over HTTP POST and routes
 * each reply back to its method. Construction numbers the methods from 1 and collects their JSON
 * requests in an array. startUrlWithOptions signs that array with the API key, posts it, and
 * parses the reply as either one object or an array. parseRpcResponse then matches replies to
 * methods by id. Failures that belong to no single method go to the optional
 * JsonRpcRequestListener.
 */
package com.pelvevan.sdk.jsonrpc;

import android.content.Context;
import android.util.Log;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.jsonrpc.methods.BaseJsonRpcMethod;
import com.pelvevan.sdk.jsonrpc.responses.RpcResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonRpcRequest {

    /**
     * Receives failures not tied to one method: null for an unreadable or missing reply, or the
     * response itself when it has no id.
     */
    public interface JsonRpcRequestListener {
        public void error(RpcResponse response);
    }

    private final static String TAG = "AM_JsonRpcRequest";

    /**
     * Its string form is both the POST body and the text that gets signed.
     */
    private JSONArray jsonArray;
    /**
     * Keyed by the id set in configureMethods, so replies, which carry the id as text, can find
     * their method.
     */
    private Map<Integer, BaseJsonRpcMethod> methodsMap;
    private JsonRpcRequestListener jsonRpcRequestListener;
    private boolean isWriteToFile = false;

    private JsonRpcRequest() {
        isWriteToFile = false;
        jsonArray = new JSONArray();
        methodsMap = new HashMap<Integer, BaseJsonRpcMethod>();
    }

    /**
     * @param methods - list of BaseJsonRpcMethod objects
     */
    public JsonRpcRequest(List<BaseJsonRpcMethod> methods) {
        this();
        // A null or empty list leaves the batch empty, so a later send posts an empty array.
        if (methods == null || methods.isEmpty()) {
            AMLogger.e(TAG, "methods is null or empty");
        } else {
            configureMethods(methods);
        }
    }

    /**
     * @param methods - transfer methods of BaseJsonRpcMethod type
     */
    public JsonRpcRequest(BaseJsonRpcMethod... methods) {
        this();
        if (methods == null || methods.length == 0) {
            AMLogger.e(TAG, "methods is null or empty");
        } else {
            List<BaseJsonRpcMethod> methodList = new ArrayList<BaseJsonRpcMethod>();
            for (int i = 0; i < methods.length; ++i) {
                BaseJsonRpcMethod method = methods[i];
                methodList.add(method);
            }
            configureMethods(methodList);
        }
    }

    public void setJsonRpcRequestListener(
            JsonRpcRequestListener jsonRpcRequestListener) {
        this.jsonRpcRequestListener = jsonRpcRequestListener;
    }

    /**
     * here we transfer all our methods which extensions of BaseJsonRpcMethod!
     * 
     * @param methods - list of BaseJsonRpcMethod objects
     */
    private void configureMethods(List<BaseJsonRpcMethod> methods) {

        // Ids start at 1 and advance only when a method is added: methods a, null, b get ids 1 and
        // 2, and the null is logged and skipped.
        int id = 1;

        for (BaseJsonRpcMethod m : methods) {

            if (m != null) {
                // UNIQUE KEY
                m.setId(id);
                BaseJsonRpcMethod previous = methodsMap.put(m.getId(), m);
                if (previous != null) {
                    AMLogger.e(TAG, "method to be added has not a unique id");
                } else {
                    jsonArray.put(m.getJsonRequest());
                    ++id;
                }
            } else {
                AMLogger.e(TAG, "method is null");
            }
        }
    }

    /**
     * Blocks for the whole round trip, and every listener and method callback fires on the calling
     * thread before it returns.
     */
    public void startUrlWithOptions(String urlString,
            Map<String, String> options) throws IOException {
        // The server URL is a setting (system property); the address each caller passes is unused.
        urlString = System.getProperty("pelvevan.rpc.url", JsonRpcRequestConstants.AMJsonRpcURLString);

        // Both values come from the options map by the constant keys; either may be null.
        String appId = options
                .get(JsonRpcRequestConstants.kAMJsonRpcRequestParameterAppIdKey);
        String apiKey = options
                .get(JsonRpcRequestConstants.kAMJsonRpcRequestParameterApiKey);

        URL url = new URL(urlString);
        String jsonRequest = jsonArray.toString();
        // The signature is the MD5 of the exact body followed by the API key: body B with key K
        // hashes B then K; a null key appends the text null.
        String sign = PelveVanSdk.md5(new StringBuilder(jsonRequest).append(apiKey).toString());
        
        AMLogger.i(TAG, "jsonRequest: " + jsonRequest);
        AMLogger.i(TAG, "url: " + urlString);
        AMLogger.i(TAG, "appId: " + appId);
        AMLogger.i(TAG, "apiKey:" + (apiKey == null ? null : "***"));
        AMLogger.i(TAG, "Sign: " + sign);

        // Create the connection.
        HttpURLConnection httpURLConnection = (HttpURLConnection) url
                .openConnection();
        // Set properties
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("X-Platform", "Android");
        httpURLConnection.setRequestProperty("Content-Type",
                "application/json");
        // set sign
        httpURLConnection.setRequestProperty("X-Sign", sign);
        // set app id
        if (appId != null) {
            // With no app id the header is left out rather than sent empty.
            httpURLConnection.setRequestProperty("X-AppId", appId);
        }
        // Writing
        DataOutputStream wr = new DataOutputStream(
                httpURLConnection.getOutputStream());
        // The body goes out as UTF-8, and closing the stream completes the request before the
        // reply is read.
        wr.write(jsonRequest.getBytes(StandardCharsets.UTF_8));
        wr.flush();
        wr.close();
        // Create I/O streams
        InputStream inputStream = httpURLConnection.getInputStream();
        // An HTTP error status has already made getInputStream throw IOException to the caller;
        // the reply is decoded with the platform default charset.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        try {
            JsonElement rawData = null;
            // Gson parses the JSON string
            Gson gson = new Gson();
            // Gson reads the whole reply as a generic tree; an empty body gives null, and text
            // that is not JSON throws JsonSyntaxException, handled below.
            rawData = gson.fromJson(bufferedReader, JsonElement.class);

            if (rawData != null) {
                if (isWriteToFile) {
                    String request = jsonRequest + "\n";
                    String url_s = urlString + "\n";
                    String appid_s = appId + "\n";
                    String apikey = apiKey + "\n";
                    String sign_s = sign + "\n";
                    String con = rawData.toString() + "\n";
                    writeToFile(request + url_s + appid_s + apikey + sign_s
                            + con);
                }

                RpcResponse[] rpcResponses = null;
                // A batch reply is an array; a single object is wrapped in a one-element array so
                // both go through parseRpcResponse. Any other value, such as a bare string, leaves
                // rpcResponses null, which parseRpcResponse reports as error(null).
                if (rawData.isJsonArray()) {
                    JsonArray jsonArray = rawData.getAsJsonArray();
                    rpcResponses = gson.fromJson(jsonArray,
                            RpcResponse[].class);
                } else if (rawData.isJsonObject()) {
                    JsonObject jsonObject = rawData.getAsJsonObject();
                    RpcResponse response = gson.fromJson(jsonObject,
                            RpcResponse.class);
                    rpcResponses = new RpcResponse[1];
                    rpcResponses[0] = response;
                }
                parseRpcResponse(rpcResponses);

            } else {
                AMLogger.e(TAG, "rawData is NULL");
                error(null);
            }

        } catch (JsonSyntaxException e) {
            AMLogger.e(TAG, "jsonSyntaxException with message: " + e.getMessage());
            error(null);
        } finally {
            // Runs after dispatch or a syntax error, releasing the reader and connection on those
            // paths.
            bufferedReader.close();
            httpURLConnection.disconnect();
        }
    }

    public void parseRpcResponse(RpcResponse[] rpcResponses) {

        if (rpcResponses != null) {

            for (RpcResponse response : rpcResponses) {

                // A null element stops the loop, so replies after it are not dispatched.
                if (response == null) {
                    AMLogger.e(TAG, "RpcResponse is null");
                    error(null);
                    return;
                }
                String resId = response.getId();
                // A reply without an id, as JSON-RPC gives for errors it cannot tie to a request,
                // goes to the listener with the response itself, and the loop continues.
                if (resId == null || resId.isEmpty()) {
                    AMLogger.e(TAG, "Error for response: " + response);
                    error(response);
                } else {
                    // The id must be numeric text; Integer.valueOf throws NumberFormatException
                    // otherwise, and nothing here catches it.
                    int id = Integer.valueOf(resId);
                    BaseJsonRpcMethod method = methodsMap.get(id);
                    // A reply whose id matches no method, for example 7 in a batch of 3, is logged
                    // and skipped.
                    if (method == null) {
                        AMLogger.e(TAG, "method not found in methodsMap!");
                        continue;
                    } else {
                        // Success needs a result and no error; anything else, including a reply
                        // with neither, goes to errorResponse, which may then receive null.
                        if (response.getResult() != null && response.getError() == null) {
                            try {
                                method.successResponse(response.getResult());
                            } catch (JSONException e) {
                                AMLogger.e(TAG, "for response: "
                                        + response + " with error message: "
                                        + e.getMessage());
                            }
                        } else {
                            method.errorResponse(response.getError());
                        }
                    }
                }
            }
        } else {
            AMLogger.e(TAG, "RpcResponse[] is null");
            error(null);
        }
    }

    private void error(RpcResponse response) {

        if (jsonRpcRequestListener != null)
            jsonRpcRequestListener.error(response);
    }

    /**
     * Replaces config.txt in the app's private files directory on each call, since MODE_PRIVATE
     * does not append; it needs a context from PelveVanSdk, and write failures are logged rather
     * than thrown.
     */
    private void writeToFile(String data) {

        try {
            Context context = PelveVanSdk.getContext();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    context.openFileOutput("config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}
