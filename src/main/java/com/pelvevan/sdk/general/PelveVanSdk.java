/*
 * Static facade over a lazily created singleton that holds the app id and API key, and forwards
 * device, locale and version queries to AMUtils. configure stores both credentials and starts a
 * background thread that runs track. track builds a device parameter map and sends it through
 * JsonRpcRequest as a single install-tracking call. setContext accepts only an Activity, and track
 * reads the context and its shared preferences, so the context has to be set before configure's
 * thread runs. A preferences flag written after a successful reply makes later configure calls log
 * instead of sending again.
 */
package com.pelvevan.sdk.general;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelvevan.sdk.jsonrpc.JsonRpcRequest;
import com.pelvevan.sdk.jsonrpc.JsonRpcRequestConstants;
import com.pelvevan.sdk.jsonrpc.methods.TrackInstallsRpcMethod;
import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.pelvevan.sdk.jsonrpc.responses.RpcResponse;
import com.pelvevan.sdk.richmedia.AMRichMedia;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PelveVanSdk {
    /**
     * Created on the first getInstance call; it carries appId and apiKey, so every static getter
     * and track read the same pair.
     */
    private static PelveVanSdk instance;
    private String appId;
    private String apiKey;
    private static final String TAG = "AM_PelveVanSdk";

    private PelveVanSdk() {
    }

    /**
     * set current context
     *
     * @param context
     */
    public static void setContext(Context context) {

        // Any non-Activity context, such as the application context, is rejected with
        // IllegalArgumentException and nothing is stored.
        if (context instanceof Activity) {
            AMUtils.getInstance().setContext(context);
        } else {
            throw new IllegalArgumentException("current context isn\'t from activity");
        }
    }

    /**
     * @return current context
     */
    public static Context getContext() {

        return AMUtils.getInstance().getContext();
    }

    public static PelveVanSdk getInstance() {
        if (instance == null) {
            // The outer null test skips the lock once the instance exists; the inner test keeps
            // two threads that both saw null from each building an instance.
            synchronized (PelveVanSdk.class) {
                if (instance == null) {
                    instance = new PelveVanSdk();
                }
            }
        }
        return instance;
    }

    public static void enableSDKLogging() {

        AMLogger.enableSdkLogger();
    }

    public static void disableSDKLogging() {

        AMLogger.disableSdkLogger();
    }

    public static String getSdkVersion() {

        return CommonConstants.kAMSDKVersion;
    }

    public static String getAppVersion() {

        return AMUtils.getInstance().getAppVersionName();
    }

    public static int getAppVersionCode() {

        return AMUtils.getInstance().getAppVersionCode();
    }

    public static String getUUID() {

        return AMUtils.getInstance().getUUID();
    }

    public static String getDeviceType() {

        boolean isTablet = AMUtils.getInstance().isTablet();
        // deviceType in the install report is always one of these two literals.
        return isTablet ? "tablet" : "phone";
    }

    public static String getAdvID() {

        return AMUtils.getInstance().getAdvId();
    }

    public static boolean isLimitAdTracking() {

        return AMUtils.getInstance().isLimitAdTracking();
    }

    public static String getOpenUDID() {

        return AMUtils.getInstance().getOpenUDID();
    }

    public static String getAppId() {

        return PelveVanSdk.getInstance().appId;
    }

    public static String getApiKey() {

        return PelveVanSdk.getInstance().apiKey;
    }

    public static void configure(String appId, String apiKey) {

        // Both fields are written before the thread starts, so track sees them; a later call
        // overwrites them and starts another attempt, which only logs once the saved flag is set.
        PelveVanSdk.getInstance().appId = appId;
        PelveVanSdk.getInstance().apiKey = apiKey;

        // The tracking call does blocking HTTP work, which Android does not allow on the main
        // thread, so it runs on a fresh thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PelveVanSdk.getInstance().track();
            }
        }).start();
    }

    public static String sha1(String string) {

        // Returns the lowercase hex digest of 40 characters, or null if the SHA1 algorithm is not
        // available; input bytes use the platform default charset.
        MessageDigest md = null;
        String payloadHash = null;
        try {
            md = MessageDigest.getInstance("SHA1");
            byte byteData[] = md.digest(string.getBytes());

            //convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading
                // zero: byte 0x0a gives 0x10a, text 10a, kept 0a; byte -1 masks to 0xff, gives
                // 1ff, kept ff.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            payloadHash = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return payloadHash;
    }

    public static String md5(String string) {

        return MD5.md5(string);
    }

    public static String getCurrentCountry() {

        return Locale.getDefault().getCountry();
    }

    public static String getCurrentLanguage() {

        return Locale.getDefault().getLanguage();
    }

    public static String getLanguageCode() {

        // Example: language en with country US gives en_US; a locale without a country gives en_.
        return getCurrentLanguage() + "_" + getCurrentCountry();
    }

    public static String getCacheDirectory() {

        return AMUtils.getInstance().getCacheDirectory();
    }

    public static void onDestroy() {

        AMRichMedia.getInstance().onDestroy();
    }

    // Reports the install to the server once; success is remembered in shared preferences
    private void track() {

        // Runs on configure's thread, so a context must already be available here for the shared
        // preferences lookup.
        Context context = getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("AMRichMediaKey", Context.MODE_PRIVATE);
        // A missing flag defaults to false, so a first run, or one after only failed attempts,
        // goes on to send.
        boolean isTrackInstall = sharedPreferences.getBoolean("kAMTrackInstallKey", false);

        if (isTrackInstall) {
            AMLogger.e(TAG, "isTrackInstall true!");

        } else {
            Map<String, String> deviceId = new HashMap<String, String>();
            deviceId.put("openUdid", getOpenUDID());

            String advId = getAdvID();
            // The advertising id is sent only as its SHA-1 hex, and only when ad tracking is not
            // limited and an id exists; openUdid is always included.
            if (!isLimitAdTracking() && advId != null) {
                String advIdString = sha1(advId);
                deviceId.put("advId", advIdString);
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", getUUID());
            params.put("deviceType", getDeviceType());
            params.put("sdkVersion", getSdkVersion());
            params.put("appVersion", getAppVersion());
            // Wrapping deviceId in a JSONObject gives a nested object with key openUdid and, when
            // allowed, advId.
            params.put("deviceId", new JSONObject(deviceId));

            TrackInstallsRpcMethod method = new TrackInstallsRpcMethod(params);
            method.setTrackInstallsListener(new TrackInstallsRpcMethod.TrackInstallsListener() {
                @Override
                public void complete(String result, RpcError error) {

                    if (error == null) {
                        // Only a result of ok counts, compared after trimming and ignoring case,
                        // so OK with spaces around it passes; any other reply, or an error, leaves
                        // the flag unset and the next configure sends again.
                        if (result != null && result.trim().equalsIgnoreCase("ok")) {
                            AMLogger.d(TAG, "Track installation success");
                            Context context = PelveVanSdk.getContext();
                            SharedPreferences sharedPreferences = context.getSharedPreferences("AMRichMediaKey", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("kAMTrackInstallKey", true);
                            // commit writes synchronously, so the flag is stored before the
                            // callback returns.
                            editor.commit();
                        } else {
                            AMLogger.e(TAG, "Track installation failed (bad response): " + result);
                        }
                    } else {
                        AMLogger.e(TAG, "richmedia.trackInstalls() with error: " + error);
                    }
                }
            });

            try {
                Map<String, String> options = new HashMap<String, String>();
                // These keys are the constant names themselves; startUrlWithOptions reads the
                // values back to compute the signature and set the X-AppId header.
                options.put(JsonRpcRequestConstants.kAMJsonRpcRequestParameterApiKey, apiKey);
                options.put(JsonRpcRequestConstants.kAMJsonRpcRequestParameterAppIdKey, appId);
                JsonRpcRequest jsonRpcRequest = new JsonRpcRequest(method);
                jsonRpcRequest.setJsonRpcRequestListener(new JsonRpcRequest.JsonRpcRequestListener() {
                    public void error(RpcResponse response) {
                        AMLogger.e(TAG, "Error with response: " + response);
                    }
                });
                // Network failures and HTTP error statuses surface as IOException, which is caught
                // below and logged, leaving the flag unset.
                jsonRpcRequest.startUrlWithOptions(JsonRpcRequestConstants.AMJsonRpcURLString, options);

            } catch (IOException e) {
                AMLogger.e(TAG, "jsonRpcRequest with error message: " + e.getMessage());
            }
        }
    }
}
