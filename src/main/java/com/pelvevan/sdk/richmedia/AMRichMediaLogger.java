/*
 * Queues banner show and click events as (banner id, language code) pairs and reports them to the
 * ad network's JSON-RPC endpoint in one batched request. logShowing and logClick each enqueue a
 * pair and call sync at once. sync moves both queues into snapshots, turns each pair into its own
 * update method and sends them all together. A pair returns to its queue when its method reports
 * an error, when the whole request fails, or when building the request throws IOException, so it
 * is retried on the next sync. trackUrl appends device identifiers to a redirect URL.
 */
package com.pelvevan.sdk.richmedia;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.general.AMUtils;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.jsonrpc.JsonRpcRequest;
import com.pelvevan.sdk.jsonrpc.methods.BaseJsonRpcMethod;
import com.pelvevan.sdk.jsonrpc.methods.UpdateClicksCountRpcMethod;
import com.pelvevan.sdk.jsonrpc.methods.UpdateShowsCountRpcMethod;
import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.pelvevan.sdk.jsonrpc.responses.RpcResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AMRichMediaLogger{
    private static final String TAG = "AM_RichMediaLogger";
    /**
     * Pending events, each a two-element array: [0] the banner id as a decimal string, [1] the
     * language code, which may be null; the sync callbacks add failed entries back.
     */
    private List<String[]> shows;
    private List<String[]> clicks;

    public AMRichMediaLogger(){
        shows = new ArrayList<String[]>();
        clicks = new ArrayList<String[]>();
    }

    public void sync(){
        List<BaseJsonRpcMethod> methods = new ArrayList<BaseJsonRpcMethod>();

        // Snapshot, then clear: events logged while the request is in flight go into the emptied
        // queues, and the snapshot can be restored on failure.
        final List<String[]> showCounters = new ArrayList<String[]>(shows);
        shows.clear();
        for (String[] params : showCounters){
            final String uuid = PelveVanSdk.getUUID();
            final String bannerId = params[0];
            final String languageCode = params[1];

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("sdkVersion", PelveVanSdk.getSdkVersion());
            paramsMap.put("appVersion", PelveVanSdk.getAppVersion());
            paramsMap.put("uid", uuid);
            paramsMap.put("bannerContentId", bannerId);
            paramsMap.put("languageCode", languageCode);
            // Each entry reports a count of one, so two shows of the same banner become two
            // separate methods, not one method with count 2.
            paramsMap.put("count", "1");
            paramsMap.put("test", AMUtils.getInstance().isTestDevice() ? "1" : "0");

            UpdateShowsCountRpcMethod method = new UpdateShowsCountRpcMethod(paramsMap);
            method.setUpdateShowsCountListener(new UpdateShowsCountRpcMethod.UpdateShowsCountListener() {
                public void complete(String response, RpcError error) {
                    if (error == null){
                        AMLogger.d(TAG, "richmedia.updateShowsCount() response: " + response);
                    } else{
                        // Only this entry is re-queued; the batch's successful entries are not
                        // resent.
                        shows.add(params);
                        AMLogger.e(TAG, "richmedia.updateShowsCount() with error: " + error);
                    }
                }
            });
            methods.add(method);
        }

        final List<String[]> clickCounters = new ArrayList<String[]>(clicks);
        clicks.clear();
        for (String[] params : clickCounters){
            final String uuid = PelveVanSdk.getUUID();
            final String bannerId = params[0];
            final String languageCode = params[1];

            // Click reports, unlike show reports, also carry a deviceId object holding the
            // OpenUDID and the advertising id.
            Map<String, String> deviceIdMap = new HashMap<String, String>();
            deviceIdMap.put("openUdid", PelveVanSdk.getOpenUDID());
            deviceIdMap.put("advId", PelveVanSdk.getAdvID());

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("sdkVersion", PelveVanSdk.getSdkVersion());
            paramsMap.put("appVersion", PelveVanSdk.getAppVersion());
            paramsMap.put("uid", uuid);
            paramsMap.put("bannerContentId", bannerId);
            paramsMap.put("languageCode", languageCode);
            paramsMap.put("count", "1");
            paramsMap.put("test", AMUtils.getInstance().isTestDevice() ? "1" : "0");
            paramsMap.put("deviceId", new JSONObject(deviceIdMap));

            UpdateClicksCountRpcMethod method = new UpdateClicksCountRpcMethod(paramsMap);
            method.setUpdateClicksCountListener(new UpdateClicksCountRpcMethod.UpdateClicksCountListener() {
                public void complete(String response, RpcError error) {
                    if (error == null){
                        AMLogger.d(TAG, "richmedia.updateClicksCount() response: " + response);
                    } else{
                        clicks.add(params);
                        AMLogger.e(TAG, "richmedia.updateClicksCount() error: " + error);
                    }

                }
            });
            methods.add(method);
        }

        // The list is empty only when both queues were empty, so the else branch re-adds nothing.
        if (methods != null && !methods.isEmpty()){
            try {
                Map<String, String> options = new HashMap<String, String>();
                options.put("kAMJsonRpcRequestParameterApiKey", PelveVanSdk.getApiKey());
                options.put("kAMJsonRpcRequestParameterAppIdKey", PelveVanSdk.getAppId());
                JsonRpcRequest jsonRpcRequest = new JsonRpcRequest(methods);
                jsonRpcRequest.setJsonRpcRequestListener(new JsonRpcRequest.JsonRpcRequestListener() {
                    @Override
                    public void error(RpcResponse rpcResponse) {
                        // A whole-request failure restores every snapshotted show and click for
                        // the next sync.
                        shows.addAll(showCounters);
                        clicks.addAll(clickCounters);
                    }
                });

                jsonRpcRequest.startUrlWithOptions("https://ads.adnetwork.example/api/jsonrpc/v1", options);
            } catch (IOException e) {
                e.printStackTrace();
                shows.addAll(showCounters);
                clicks.addAll(clickCounters);
            }
        } else {
            AMLogger.d(TAG, "methods not found for sync!");

            shows.addAll(showCounters);
            clicks.addAll(clickCounters);
        }
    }

    public String trackUrl(URL url) {
        String urlPath = "http://www.adnetwork.example";
        if (url == null) {
            AMLogger.e(TAG, "url is null");
        } else {
            String openUdid = PelveVanSdk.getOpenUDID();
            StringBuilder trackUrlBuilder = new StringBuilder(url.toString());
            boolean hasQuery = null != url.getQuery();

            String advId = PelveVanSdk.getAdvID();
            boolean limitAdTracking = PelveVanSdk.isLimitAdTracking();

            // The advertising id is sent only as its SHA-1 hash, and only when ad tracking is not
            // limited and the id is not null.
            if (!limitAdTracking && advId != null) {
                String sha1 = PelveVanSdk.sha1(advId);
                if (hasQuery) {
                    trackUrlBuilder.append("&advId=" + sha1);
                } else {
                    trackUrlBuilder.append("?advId=" + sha1);
                }
                hasQuery = true;
            }

            if (hasQuery) {
                // openUdid is always appended; a null value is concatenated as the text "null".
                trackUrlBuilder.append("&openUdid=" + openUdid);
            } else {
                trackUrlBuilder.append("?openUdid=" + openUdid);
            }

            try {
                URL urlTrack = new URL(trackUrlBuilder.toString());
                // toURI rejects characters that are illegal in a URI; the default urlPath is then
                // returned.
                urlPath = urlTrack.toURI().toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return urlPath;
    }

    public void logShowing(int bannerId, String languageCode){
        // The id is stored as a string so both queues share one String[] shape; calling sync right
        // away means each event triggers a request.
        shows.add(new String[]{String.valueOf(bannerId), languageCode});
        sync();
    }

    public void logClick(int bannerId, String languageCode){
        clicks.add(new String[]{String.valueOf(bannerId), languageCode});
        sync();
    }
}
