/*
 * Registers the device for push messages and reports its token to a JSON-RPC backend. Creating the
 * singleton gives GCMUtils the SDK context and runs its manifest verification, so an incomplete
 * manifest makes the first getInstance throw. startSession validates its arguments, stores the app
 * id and API key, and starts a Google messaging registration. The registration's success callback
 * saves the token and posts it on a new thread, together with device, version, language and
 * timezone details. startTestSession instead broadcasts a locally built sample notification
 * intent.
 */
package com.pelvevan.sdk.push;

import android.content.Intent;
import android.os.Bundle;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.general.AMUtils;
import com.pelvevan.sdk.general.CommonConstants;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.jsonrpc.JsonRpcRequest;
import com.pelvevan.sdk.jsonrpc.methods.BaseJsonRpcMethod;
import com.pelvevan.sdk.jsonrpc.methods.RegistrationJsonRpcMethod;
import com.pelvevan.sdk.push.google.AMGoogleMessaging;
import com.pelvevan.sdk.push.google.RegistrationCompletion;
import com.pelvevan.sdk.push.google.messages.PushMessageType;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService {
    private static volatile PushService instance;

    private static final String TAG = "AM_PushService";

    /**
     * Set by startSession and sent as request options when the token is posted.
     */
    private String appId;
    private String apiKey;
    private Map<String, String> options;
    /**
     * Selects the test endpoint instead of the production one in updateTokenForServer.
     */
    private boolean testServerUrl;
    /**
     * Delivered by the messaging success callback; null until then.
     */
    private String token;
    private String currentLanguage;


    public static PushService getInstance() {
        if (instance == null) {
            synchronized (PushService.class) {
                if (instance == null) {
                    instance = new PushService();
                }
            }
        }
        return instance;
    }


    /**
     * Private so instances come only from getInstance; verify throws on an incomplete manifest, so
     * getInstance can throw too.
     */
    private PushService() {
        GCMUtils.getInstance().setContext(PelveVanSdk.getContext());
        GCMUtils.getInstance().verify();
    }


    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }


    /**
     * Takes the app id and API key held by the SDK class.
     */
    public void startSessionWithSenderId(String senderId) {
        this.startSession(
                PelveVanSdk.getAppId(),
                PelveVanSdk.getApiKey(),
                senderId
        );
    }


    public void startSession(String appId, String apiKey, final String senderId) {
        this.startSession(appId, apiKey, senderId, null);
    }


    /**
     * Each required value that is null or empty raises NullPointerException, even when it is only
     * empty.
     */
    public void startSession(String appId, String apiKey, final String senderId,
            Map<String, String> options) {
        {
            if (GCMUtils.getInstance().getContext() == null) {
                throw new NullPointerException("Context is NULL");
            }
            if (appId == null || appId.isEmpty()) {
                throw new NullPointerException("APP-ID is null");
            }
            if (apiKey == null || apiKey.isEmpty()) {
                throw new NullPointerException("API-KEY is null");
            }
            if (senderId == null || senderId.isEmpty()) {
                throw new NullPointerException("SENDER-ID is null");
            }
        }

        this.appId = appId;
        this.apiKey = apiKey;
        this.options = options;

        AMGoogleMessaging messaging = new AMGoogleMessaging(senderId);
        messaging.setCompletion(new RegistrationCompletion() {
            @Override
            public void success(String result) {
                // The token is stored before updateToken so the background post reads it.
                PushService.this.token = result;
                PushService.this.updateToken();
                AMLogger.e(TAG, "success registration for Google.");
            }


            @Override
            public void failed() {
                AMLogger.e(TAG, "failed registration for Google");
            }
        });
        messaging.start();
    }


    public void setTestServerUrl(boolean testServerUrl) {
        this.testServerUrl = testServerUrl;
    }


    /**
     * Runs the post on a new thread, keeping the network request off the thread that delivered the
     * callback.
     */
    private void updateToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateTokenForServer();
            }
        }).start();
    }


    private void updateTokenForServer() {
        String timezoneName = TimeZone.getDefault().getID();

        // getOffset returns milliseconds for the current instant, including daylight saving;
        // dividing by 1000 gives seconds, so UTC+3 gives 10800000 ms and then 10800.
        int timezoneOffset = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;

        String langCode = PelveVanSdk.getLanguageCode();

        String deviceUdid = AMUtils.getInstance().getUUID();

        String sdkVersion = CommonConstants.kAMSDKVersion;
        String appVersionName = AMUtils.getInstance().getAppVersionName();
        // The test flag is sent as the string "1" or "0", not as a boolean.
        String test;
        if (AMUtils.getInstance().isTestDevice()){
            test = "1";
        } else {
            test = "0";
        }

        Map<String, Object> paramsRegistrationUser = new HashMap<String, Object>();
        paramsRegistrationUser.put("uid", deviceUdid);
        paramsRegistrationUser.put("test", test);
        paramsRegistrationUser.put("token", token);
        paramsRegistrationUser.put("sdk_version", sdkVersion);
        paramsRegistrationUser.put("app_version", appVersionName);
        paramsRegistrationUser.put("lang_code", langCode);
        paramsRegistrationUser.put("timezone_name", timezoneName);
        paramsRegistrationUser.put("timezone_offset", String.valueOf(timezoneOffset));

        // Credentials travel as request options, separate from the method parameters.
        Map<String, String> options = new HashMap<String, String>();
        options.put("kAMJsonRpcRequestParameterApiKey", apiKey);
        options.put("kAMJsonRpcRequestParameterAppIdKey", appId);

        BaseJsonRpcMethod registrationJsonRpcMethod = new RegistrationJsonRpcMethod(
                paramsRegistrationUser);
        JsonRpcRequest jsonRpcRequest = new JsonRpcRequest(registrationJsonRpcMethod);
        String url;
        if (testServerUrl) {
            url = "https://test.ads.example/api/jsonrpc/v1";
        } else {
            url = "https://ads.example/api/jsonrpc/v1";
        }
        // An IOException is only printed, and the method returns normally without retrying.
        try {
            jsonRpcRequest.startUrlWithOptions(url, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Simulates an incoming push by broadcasting the receive action with a JSON payload under the
     * notification key. If the JSON cannot be built, the intent is sent without that extra.
     */
    public void startTestSession(int messageId) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        Bundle bundle = new Bundle();
        try {
            bundle.putString(PushConstants.PUSH_ACTION_NOTIFICATION, getJsonString(messageId));
        } catch (JSONException e) {
        }
        intent.putExtras(bundle);
        GCMUtils.getInstance().getContext().sendBroadcast(intent);
    }

    /**
     * Builds a simple-type message with the given id. Title and app_id are put as null, and
     * JSONObject.put with a null value removes the key, so the output has neither.
     */
    private String getJsonString(int messageId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", PushMessageType.simple);
        json.put("title", null);
        json.put("message", "Test message for empty");
        json.put("app_id", null);
        json.put("message_id", messageId);
        return json.toString();
    }

}
