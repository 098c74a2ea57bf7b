/*
 * Runs a rich-media banner session as a process-wide singleton. startSession starts a timer that
 * fetches the banner list over JSON-RPC every three minutes, caches it in SharedPreferences and
 * hands the banners to RichMediaDownloader. A show call checks the session, the showing flag and
 * the time limit, then pings the service on a background thread. On success the banners are
 * serialized to JSON and passed to a server-supplied JavaScript function inside a hidden WebView,
 * whose pick comes back through alert() and launches AMRichMediaActivity. Shown and clicked banner
 * ids persist in a second preferences file and are injected into that script; onDestroy stops the
 * timer, destroys the WebView and drops the singleton.
 */
package com.pelvevan.sdk.richmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.general.AMUtils;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.jsonrpc.JsonRpcRequest;
import com.pelvevan.sdk.jsonrpc.items.AMRichmediaBanner;
import com.pelvevan.sdk.jsonrpc.methods.GetBannersJsonRpcMethod;
import com.pelvevan.sdk.jsonrpc.methods.PingJsonRpcMethod;
import com.pelvevan.sdk.jsonrpc.responses.GetBannersResponse;
import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Holds session state that the timer thread, the ping thread and the UI thread all read and write.
 */
public class AMRichMedia {

    private static final String TAG = "AM_RichMedia";

    /**
     * Name the server-supplied script must define; jsCallFunction calls it with the banner array
     * and alerts the JSON of its return value.
     */
    private static final String JSFunctionName = "chooseBannerFunc";

    /**
     * Default minimum gap between shows, in seconds, used when the options carry no Long limit.
     */
    private static final int kAMRichmediaDefaultTimeLimit = 300; // 5 minutes

    /**
     * Period of the refresh timer in seconds; createTimer multiplies it by 1000, giving 180000 ms.
     */
    private static final int kAMRichmediaUpdateTimeLimit = 180; // 3 minutes

    public final static String kAMRichMediaOptionOrientationKey = "kAMRichMediaOptionOrientationKey";

    public final static String kAMRichMediaOptionOrientationLandscape = "landscape";
    public final static String kAMRichMediaOptionOrientationPortrait = "portrait";
    public final static String kAMRichMediaOptionOrientationAll = "allOrientation";

    /**
     * Options key for the show time limit in seconds; getLimitFromOptions accepts only a Long
     * value under it.
     */
    public final static String kAMRichmediaOptionTimeLimitKey = "kAMRichmediaOptionTimeLimitKey";

    public static final String kAMRichMediaPushMessage = "kAMRichMediaPushMessage";
    public static final String kAMRichMediaPushAction = "kAMRichMediaPushAction";

    /**
     * Request code passed to startActivityForResult both when a banner opens and in
     * closeRichMediaActivity.
     */
    public static final int kAMRichMediaActivityRequestCode = 1000;

    /**
     * Epoch millis of the last banner launch; it starts at 0, so the first show in a session is
     * never blocked by the time limit.
     */
    private long lastShowTime;

    /**
     * Sentinel returned by getLimitFromOptions when no usable limit was supplied.
     */
    private static final long kAMRichMediaOptionsTimeLimitNotFound = -1L;

    /**
     * Singleton reference; onDestroy nulls it so the next getInstance builds a fresh object and
     * WebView.
     */
    private static AMRichMedia instance;
    private Map<String, Object> options;

    /**
     * Minimum gap between shows in seconds, fixed when the session starts.
     */
    private long timeLimit;

    /**
     * Raised in showBanner once an activity launch is under way; show refuses new requests while
     * it is true.
     */
    private boolean isShowing;

    /**
     * Listener of the most recent accepted show call; ping failures, showBanner failures and the
     * showing callback all report through it, so a later show replaces it.
     */
    AMRichMediaCompletionListener amRichMediaCompletionListener;

    /**
     * Hidden WebView used only to evaluate the banner-choosing script; it is built asynchronously
     * on the UI thread.
     */
    private WebView webView;

    private String appId;
    private String apiKey;

    private boolean isSessionStarted;

    /**
     * Latest successful getBanners reply; null until the first timer refresh succeeds, and until
     * then the banner list and script come from the cache.
     */
    private GetBannersResponse getBannersResponse;
    private Timer timer;

    /**
     * Language override; null means the PelveVanSdk language applies.
     */
    private String currentLanguage;

    /**
     * Created per session in startSession; the timer syncs it and showBanner logs each show
     * through it.
     */
    AMRichMediaLogger logger;

    public interface AMRichMediaCompletionListener {
        public void showing();
        public void completion(boolean success, boolean clicked);
    }

    /**
     * Requires the PelveVanSdk context to be an Activity, because initWebView casts it to post
     * WebView creation on the UI thread.
     */
    public AMRichMedia() {

        initWebView();
    }

    /**
     * Creates the shared instance lazily under a class lock, checking for null again inside the
     * lock so two racing callers build only one.
     */
    public static AMRichMedia getInstance() {

        if (instance == null) {
            synchronized(AMRichMedia.class) {
                if (instance == null) {
                    instance = new AMRichMedia();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() { return apiKey; }

    /**
     * Start AMRichmedia session with PelveVanSdk settings
     */
    public void startSession() {

        String appId = PelveVanSdk.getAppId();
        String apiKey = PelveVanSdk.getApiKey();
        startSession(appId, apiKey);
    }

    /**
     * Start AMRichmedia session with params options and PelveVanSdk settings
     * @param options params method
     */
    public void startSessionWithOptions(Map<String, Object> options) {

        String appId = PelveVanSdk.getAppId();
        String apiKey = PelveVanSdk.getApiKey();
        startSession(appId, apiKey, options);
    }

    /**
     * Start AMRichmedia session
     * @param appId Identifier application
     * @param apiKey Server data
     */
    public void startSession(String appId, String apiKey) {
        startSession(appId, apiKey, null);
    }

    /**
     * Start AMRichmedia session with params options
     * @param appId Identifier application
     * @param apiKey Server data
     * @param options params method
     */
    public void startSession(String appId, String apiKey, Map<String, Object> options) {

        // A second start is ignored, so the keys and options from the first call stay in force
        // until onDestroy.
        if (isSessionStarted) {
            AMLogger.e(TAG, "AMRichmedia session already started");
            return;
        }

        this.appId = appId;
        this.apiKey = apiKey;
        this.options = options;

        // Example: options holding 60L give a 60-second limit; 60 stored as an Integer is not a
        // Long, so the 300-second default is used.
        long limit = getLimitFromOptions();
        if (limit == kAMRichMediaOptionsTimeLimitNotFound) {
            limit = kAMRichmediaDefaultTimeLimit;
        }

        timeLimit = limit;
        isSessionStarted = true;

        logger = new AMRichMediaLogger();

        // The timer's first run has no delay, so a banner fetch starts as soon as the session
        // opens.
        createTimer();
    }

    /**
     * Show banner without callback
     */
    public void show() {
        show(null);
    }

    /**
     * Show banner with callback
     * @param listener implementations callback
     */
    public void show(final AMRichMediaCompletionListener listener) {

        // Every rejected request reports completion(false, false) synchronously on the caller's
        // thread; accepted requests report later from other threads.
        if (!isSessionStarted) {
            AMLogger.e(TAG, "AMRichMedia session is not started");

            if (listener != null) {
                listener.completion(false, false);
            }
        }
        else if (isShowing()) {
            AMLogger.e(TAG, "AMRichmedia is currently showing");

            if (listener != null) {
                listener.completion(false, false);
            }
        }
        else {

            this.amRichMediaCompletionListener = listener;

            long currentTime = System.currentTimeMillis();
            // A limit of 0 or 1 disables the check. Example: limit 300 s, last show at 1,000,000
            // ms, now 1,200,000 ms: 200,000 < 300,000, so the call is refused.
            if (timeLimit > 1 && currentTime - lastShowTime < timeLimit * 1000) {
                AMLogger.w(TAG, "AMRichmedia time limit: " + timeLimit + " seconds is reached");
                if (listener != null) {
                    listener.completion(false, false);
                }
            }
            else {
                List<AMRichmediaBanner> banners = getBanners();
                // Banners and script come from the last reply or, before one arrives, from the
                // cache written by an earlier refresh.
                if (banners == null || banners.isEmpty() || getJSFunction() == null) {
                    AMLogger.e(TAG, "AMRichmedia banners are unavailable");
                    if (listener != null) {
                        listener.completion(false, false);
                    }
                }
                else {

                    // Nothing further happens on this path until the ping answers; only a
                    // successful ping triggers banner selection in calculateCurrentBanner.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startPingRequest();
                        }
                    }).start();
                }
            }
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Package-private, so other classes in this package can change the flag; onDestroy also resets
     * it.
     */
    void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public String getCurrentLanguage() {
        return currentLanguage == null ? PelveVanSdk.getCurrentLanguage() : currentLanguage;
    }

    /**
     * Stores the override and stamps it onto every banner returned by getBanners, whether from the
     * last reply or from the cache.
     */
    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
        List<AMRichmediaBanner> banners = getBanners();
        if (banners == null) {
            return;
        }
        for (AMRichmediaBanner banner : banners) {
            banner.setLanguage(currentLanguage);
        }
    }

    /**
     * Ends the session and releases the singleton, so startSession must be called again on the
     * next instance.
     */
    public void onDestroy() {

        isSessionStarted = false;
        setIsShowing(false);

        clearTimer();

        // The WebView holds the activity; the next session builds a new instance and WebView.
        if (webView != null) {
            webView.destroy();
        }
        instance = null;
    }

    private long getLimitFromOptions() {

        Object limit = null;
        if (options != null) {
            limit = options.get(kAMRichmediaOptionTimeLimitKey);
        }

        // Only a non-null Long counts; any other value, or no options at all, yields the sentinel.
        return limit != null && limit instanceof Long ? (Long)limit : kAMRichMediaOptionsTimeLimitNotFound;
    }

    /**
     * A successful ping moves on to banner selection; an RPC error or an IOException on send ends
     * the show with completion(false, false). The request carries the session's appId and apiKey
     * as URL options.
     */
    private void startPingRequest() {

        Map<String, Object> bodyForParams = new HashMap<String, Object>();

        PingJsonRpcMethod pingMethod = new PingJsonRpcMethod(bodyForParams);
        pingMethod.setPingListener(new PingJsonRpcMethod.PingListener() {
            @Override
            public void completion(String pingResponse, RpcError error) {

                if (error == null) {
                    calculateCurrentBanner();
                }
                else {
                    AMLogger.e(TAG, "ping method with error: " + error);

                    if(amRichMediaCompletionListener != null) {
                        amRichMediaCompletionListener.completion(false, false);
                    }
                }
            }
        });

        try {

            Map<String, String> urlOptions = new HashMap<String, String>();
            urlOptions.put("kAMJsonRpcRequestParameterApiKey", apiKey);
            urlOptions.put("kAMJsonRpcRequestParameterAppIdKey", appId);

            JsonRpcRequest request = new JsonRpcRequest(pingMethod);
            request.startUrlWithOptions("https://ads.richmedia-service.example/api/jsonrpc/v1", urlOptions);

        } catch (IOException e) {
            AMLogger.e("AMRichMedia", "message: " + e.getMessage());
            e.printStackTrace();

            if(amRichMediaCompletionListener != null) {
                amRichMediaCompletionListener.completion(false, false);
            }
        }
    }

    /**
     * Script text of the selection function from the latest reply, else the cached copy.
     */
    private String getJSFunction() {

        return getBannersResponse == null ? getJSfunctionFromCache() : getBannersResponse.getFunc();
    }

    private List<AMRichmediaBanner> getBanners() {

        return getBannersResponse == null ? getBannersFromCache() : getBannersResponse.getBanners();
    }

    /**
     * Keyed by content id; if two banners share an id, the later one in the list wins.
     */
    Map<Integer, AMRichmediaBanner> getBannersMap() {

        Map<Integer, AMRichmediaBanner> bannersMap = new HashMap<Integer, AMRichmediaBanner>();
        for (AMRichmediaBanner banner : getBanners()) {
            bannersMap.put(banner.getBannerContentId(), banner);
        }
        return bannersMap;
    }

    /**
     * Serializes the current banner list with Gson and passes the JSON to the WebView script as
     * the argument of the selection function.
     */
    private void calculateCurrentBanner() {

        List<AMRichmediaBanner> banners = getBanners();

        Gson gson = new Gson();

        String jsonBanners = gson.toJson(banners);
        getBannersFromJSFunc(jsonBanners);
    }

    /**
     * Builds the device profile the getBanners call sends: screen size as WIDTHxHEIGHT (e.g.
     * 1080x1920), the two network operator codes, SDK and app details, and image as the only
     * supported banner type.
     */
    private void updateContentList() {

        Point size = AMUtils.getInstance().getSize();
        String resolution = String.format("%dx%d", size.x, size.y);

        String[] networkOperator = AMUtils.getInstance().getNetworkOperator();

        List<String> listTypes = new ArrayList<String>();
        listTypes.add("image");

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("uid", PelveVanSdk.getUUID());
        options.put("deviceType", PelveVanSdk.getDeviceType());
        options.put("resolution", resolution);
        options.put("appVersion", PelveVanSdk.getAppVersion());
        options.put("supportedBannerTypes", new JSONArray(listTypes));
        options.put("test", AMUtils.getInstance().isTestDevice() ? "1" : "0");
        options.put("sdkVersion", PelveVanSdk.getSdkVersion());
        options.put("languageCode", PelveVanSdk.getLanguageCode());
        options.put("mcc", networkOperator[0]);
        options.put("mnc", networkOperator[1]);
        options.put("networkType", AMUtils.getInstance().getNetworkInfoConnection());

        GetBannersJsonRpcMethod getBannersMethod = new GetBannersJsonRpcMethod(options);
        getBannersMethod.setGetBannersListener(new GetBannersJsonRpcMethod.GetBannersListener() {
            @Override
            public void completion(GetBannersResponse getBannersResponse, RpcError error) {
                if (error == null) {

                    // The reply becomes the in-memory source before caching, so later show calls
                    // stop reading the cache; an error leaves the previous reply or cache in place
                    // and is only logged.
                    AMRichMedia.this.getBannersResponse = getBannersResponse;

                    saveBannersToCache(getBannersResponse);
                    startDownloadBanners();
                }
                else {
                    AMLogger.e(TAG, "richmedia.getBanners() with error: " + error);
                }
            }
        });

        try {

            Map<String, String> urlOptions = new HashMap<String, String>();
            urlOptions.put("kAMJsonRpcRequestParameterApiKey", apiKey);
            urlOptions.put("kAMJsonRpcRequestParameterAppIdKey", appId);

            JsonRpcRequest request = new JsonRpcRequest(getBannersMethod);
            request.startUrlWithOptions("https://ads.richmedia-service.example/api/jsonrpc/v1", urlOptions);

        } catch (IOException e) {

            AMLogger.e("AMRichMedia", "message: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Both cache readers use the kAMRichMediaCacheKey file, which is separate from the
     * AMRichMediaKey file that holds shown and clicked ids.
     */
    private String getJSfunctionFromCache() {

        String func = AMUtils.getInstance().getContext().getSharedPreferences(
                "kAMRichMediaCacheKey", Context.MODE_PRIVATE).getString("kAMRichMediaCacheJSFunctionKey", "");
        AMLogger.d(TAG, "getJSFunctionFromCache func: " + func);
        return func;
    }

    /**
     * Gson rebuilds a new list from the stored JSON array on every call.
     */
    private List<AMRichmediaBanner> getBannersFromCache() {

        String stringBannersResponse = AMUtils.getInstance().getContext().getSharedPreferences(
                "kAMRichMediaCacheKey", Context.MODE_PRIVATE).getString("kAMRichMediaCacheBannersKey", "");

        Gson gson = new Gson();

        Type listType = new TypeToken<List<AMRichmediaBanner>>() {
        }.getType();
        List<AMRichmediaBanner> banners = gson.fromJson(stringBannersResponse, listType);

        AMLogger.d(TAG, "getBannersFromCache! banners: " + banners);
        return banners;
    }

    /**
     * Changes the reply's banners in place, setting orientation and the png extension before
     * serializing, so the in-memory reply and the cache agree. apply() writes asynchronously.
     */
    private void saveBannersToCache(GetBannersResponse getBannersResponse) {

        SharedPreferences sharedPreferences = AMUtils.getInstance().getContext().getSharedPreferences(
                "kAMRichMediaCacheKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String orientation = getOrientationFromOptions();
        List<AMRichmediaBanner> banners = getBannersResponse.getBanners();
        for (AMRichmediaBanner banner : banners) {
            banner.setOrientation(orientation);
            // The server sends no extension; images are kept as PNG files.
            banner.setExtension("png");
        }

        Gson gson = new Gson();
        String stringBannersResponse = gson.toJson(banners);

        editor.putString("kAMRichMediaCacheBannersKey", stringBannersResponse);
        editor.putString("kAMRichMediaCacheJSFunctionKey", getBannersResponse.getFunc());

        editor.apply();

        AMLogger.d(TAG, "Save BannersToCache! string: " + stringBannersResponse);
    }

    /**
     * Falls back to allOrientation when there are no options or no key; a value stored under the
     * key must be a String.
     */
    private String getOrientationFromOptions() {

        return options != null && options.containsKey(kAMRichMediaOptionOrientationKey)
                ? (String)options.get(kAMRichMediaOptionOrientationKey)
                : kAMRichMediaOptionOrientationAll;
    }

    /**
     * Re-applies the orientation option to the current list, then passes the whole list to
     * RichMediaDownloader.
     */
    private void startDownloadBanners() {

        List<AMRichmediaBanner> banners = getBanners();
        if (banners == null || banners.size() == 0) {
            AMLogger.d(TAG, "banners is null or size zero.");
            return;
        }

        String orientation = getOrientationFromOptions();
        for (AMRichmediaBanner banner : banners) {
            banner.setOrientation(orientation);
        }

        RichMediaDownloader.getInstance().download(banners);
    }

    /**
     * Takes the string the script alerted, i.e. JSON.stringify of chooseBannerFunc's return.
     * Invalid JSON, or a banner whose images are not on disk, ends the show with completion(false,
     * false).
     */
    private void showBanner(String jsonBanner) {

        try {
            Gson gson = new Gson();

            AMLogger.d(TAG, "showBanner: " + jsonBanner);

            AMRichmediaBanner banner = gson.fromJson(jsonBanner, AMRichmediaBanner.class);
            if (banner == null || !banner.imagesExists()) {
                AMLogger.e(TAG, "not found images for banner: " + banner);
                if (amRichMediaCompletionListener != null) {
                    amRichMediaCompletionListener.completion(false, false);
                }
                return;
            }

            // The flag is raised before the launch, so a concurrent show call is refused.
            setIsShowing(true);

            final int contentId = banner.getBannerContentId();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    logger.logShowing(contentId, getCurrentLanguage());
                }
            }).start();

            // Recorded synchronously, so the next script run sees this id in idBanners.
            setIsBannerShown(contentId);

            Context context = PelveVanSdk.getContext();
            // The SDK context must be an Activity to start an activity for result.
            Activity activity = (Activity) context;

            Intent intent = new Intent(context, AMRichMediaActivity.class);
            // With SINGLE_TOP, if the activity is already on top, the intent goes to that instance
            // instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTENSION_KEY", banner.getExtension());
            intent.putExtra("CONTENT_ID_KEY", banner.getBannerContentId());

            activity.startActivityForResult(intent, kAMRichMediaActivityRequestCode);
            // The time limit counts from the launch, not from when the banner closes.
            lastShowTime = System.currentTimeMillis();

            if (amRichMediaCompletionListener != null) {
                amRichMediaCompletionListener.showing();
            }
        }catch (JsonSyntaxException e) {
            Log.e(TAG, "JsonSyntaxException with message:" + e.getMessage());
            if (amRichMediaCompletionListener != null) {
                amRichMediaCompletionListener.completion(false, false);
            }
        }
    }

    /**
     * Sends an intent with FINISHED_ACTION set; with SINGLE_TOP, an instance already on top
     * receives it rather than a new one being created.
     */
    private void closeRichMediaActivity() {

        Context context = PelveVanSdk.getContext();

        Intent intent = new Intent(context, AMRichMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("FINISHED_ACTION", true);

        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, kAMRichMediaActivityRequestCode);
    }

    private void initWebView() {
        webView = null;

        final Context context = PelveVanSdk.getContext();

        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                webView = new WebView(context);
                // The view is never attached or drawn; it exists only to evaluate script.
                webView.setWillNotDraw(true);
                webView.setWebChromeClient(new WebChromeClient() {

                    // The banner chosen by the JS function arrives as the alert message
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                        showBanner(message);
                        // confirm() lets the script continue, and returning true tells WebView the
                        // alert was handled, so no dialog appears.
                        result.confirm();

                        return true;
                    }
                });

                WebSettings webSettings = webView.getSettings();
                // Required for the javascript: URL in getBannersFromJSFunc to execute.
                webSettings.setJavaScriptEnabled(true);
            }
        });
    }

    /**
     * Runs on the UI thread because the WebView must be used there; the whole script is loaded as
     * one javascript: URL.
     */
    private void getBannersFromJSFunc(final String jsonBanners) {

        Context context = PelveVanSdk.getContext();
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String js = jsFunction(jsonBanners);
                webView.loadUrl("javascript:" + js);
            }
        });
    }

    /**
     * Order matters: the helper arrays, helper functions and server function must be defined
     * before the final line that invokes chooseBannerFunc.
     */
    private String jsFunction(String banners) {

        return jsBannerShownJS() + jsBannerClickedJS()
                + getJSFunction() + jsCallFunction(banners);
    }

    /**
     * Defines idBanners and isBannerShown(banner) for the server function; the check compares
     * banner.bannerContentId with each stored id using loose equality.
     */
    private String jsBannerShownJS() {

        String bannerShown = getShowBanners();

        return "var idBanners = " + bannerShown +";\n" +
                "function isBannerShown(banner) {\n" +
                "   for (var index in idBanners) {\n" +
                "       var idBanner = idBanners[index];\n" +
                "       if (idBanner == banner.bannerContentId) {\n" +
                "           return true;\n" +
                "       }\n" +
                "   }\n\n" +
                "   return false;\n" +
                "}\n";
    }

    /**
     * Defines clickBanners and isBannerClicked(banner), built the same way from the clicked-id
     * set.
     */
    private String jsBannerClickedJS() {

        String bannerClicked = getClickedBanners();

        return "var clickBanners = " + bannerClicked +";\n" +
                "function isBannerClicked(banner) {\n" +
                "   for (var index in clickBanners) {\n" +
                "       var idClickBanner = clickBanners[index];\n" +
                "       if (idClickBanner == banner.bannerContentId) {\n" +
                "           return true;\n" +
                "       }\n" +
                "   }\n\n" +
                "   return false;\n" +
                "}\n";
    }

    /**
     * Produces, for example, var result = chooseBannerFunc([...]); followed by the alert that
     * carries the pick back to onJsAlert.
     */
    private String jsCallFunction(String banners) {

        return "var result = " + JSFunctionName + "(" + banners + ");\n" +
                "alert(JSON.stringify(result));";
    }

    /**
     * SharedPreferences sets have no defined order, so the array order varies; isBannerShown only
     * tests membership.
     */
    private String getShowBanners() {

        List<String> bannerIds = new ArrayList<String>();

        SharedPreferences sp = PelveVanSdk.getContext().getSharedPreferences(
                "AMRichMediaKey", Context.MODE_PRIVATE);

        Set<String> set = sp.getStringSet("kAMRichMediaShownBannersKey", new HashSet<String>());
        bannerIds.addAll(set);

        return toJsArray(bannerIds);
    }

    private String getClickedBanners() {

        List<String> bannerIds = new ArrayList<String>();

        SharedPreferences sp = PelveVanSdk.getContext().getSharedPreferences(
                "AMRichMediaKey", Context.MODE_PRIVATE);

        Set<String> set = sp.getStringSet("kAMRichMediaClickedBannersKey", new HashSet<String>());
        bannerIds.addAll(set);

        return toJsArray(bannerIds);
    }

    /**
     * Copies the stored set before adding, because SharedPreferences forbids modifying the
     * instance it returns; a duplicate id collapses in the set, and commit() writes synchronously.
     */
    void setIsBannerShown(long contentId) {

        String bannerIdString = String.valueOf(contentId);

        SharedPreferences sp = PelveVanSdk.getContext().getSharedPreferences(
                "AMRichMediaKey", Context.MODE_PRIVATE);

        Set<String> set = new HashSet<String>(sp.getStringSet("kAMRichMediaShownBannersKey", new HashSet<String>()));
        set.add(bannerIdString);

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("kAMRichMediaShownBannersKey", set);
        editor.commit();
    }

    /**
     * Same as setIsBannerShown, but for the clicked set read by isBannerClicked.
     */
    void setIsBannerClicked(long contentId) {

        String bannerIdString = String.valueOf(contentId);

        SharedPreferences sp = PelveVanSdk.getContext().getSharedPreferences(
                "AMRichMediaKey", Context.MODE_PRIVATE);

        Set<String> set = new HashSet<String>(sp.getStringSet("kAMRichMediaClickedBannersKey", new HashSet<String>()));
        set.add(bannerIdString);

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("kAMRichMediaClickedBannersKey", set);
        editor.commit();
    }

    /**
     * Joins ids unquoted, so they become JS number literals: ids 12 and 7 give [12,7], and an
     * empty or null list gives []. The trailing comma is removed after the loop.
     */
    private String toJsArray(List<String> bannerIds) {

        String result;
        if (bannerIds == null || bannerIds.size() == 0) {
            result = "[]";
        }
        else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            for(String element : bannerIds)
            {
                stringBuilder.append(element);
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            stringBuilder.append("]");

            result = stringBuilder.toString();
        }

        return result;
    }

    /**
     * Runs on the Timer's own background thread: first immediately, then every 180000 ms. Each run
     * flushes the logger, then refreshes the banners.
     */
    private void createTimer() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                AMLogger.d(TAG, "timer call run!!!");

                logger.sync();
                updateContentList();
            }
        }, 0, kAMRichmediaUpdateTimeLimit * 1000);
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks from the queue; the field is nulled
     * either way.
     */
    private void clearTimer() {

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        timer = null;
    }

}
