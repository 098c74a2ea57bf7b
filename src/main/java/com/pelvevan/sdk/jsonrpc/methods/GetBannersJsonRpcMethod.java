/*
 * Calls the server method "richmedia.getBanners" and turns its result into a GetBannersResponse. A
 * caller builds it with the request params and registers a GetBannersListener; the transport then
 * invokes successResponse or errorResponse. The listener gets either the parsed response with a
 * null error, or a null response with the error. Without a listener the outcome is only logged.
 */
package com.pelvevan.sdk.jsonrpc.methods;

import com.pelvevan.sdk.general.AMLogger;
import com.pelvevan.sdk.jsonrpc.responses.GetBannersResponse;
import com.pelvevan.sdk.jsonrpc.responses.RpcError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

import org.json.JSONException;

public class GetBannersJsonRpcMethod extends BaseJsonRpcMethod {

    private final static String TAG = "AM_GetBannersJsonRpcMethod";

    /**
     * Optional; when it is null, results are discarded after logging.
     */
    private GetBannersListener getBannersListener;

    public GetBannersJsonRpcMethod(Map<String, Object> params){
        super(params);
    }

    public void setGetBannersListener(GetBannersListener getBannersListener) {
        this.getBannersListener = getBannersListener;
    }

    protected String getName() {
        // The JSON-RPC method name that getJsonRequest places in the request's method field.
        return "richmedia.getBanners";
    }

    @Override
    public void successResponse(JsonElement response) throws JSONException{

        // The result is turned back into text and parsed again with a fresh Gson instance to map
        // it onto GetBannersResponse. response must be non-null here, since toString is called on
        // it directly.
        String responseString = response.toString();
        AMLogger.d(TAG, "responseString: " + responseString);
        Gson gson = new Gson();
        // Gson matches fields by name, so JSON keys that the response class lacks are ignored.
        GetBannersResponse bannersResponse = gson.fromJson(responseString, GetBannersResponse.class);

        if(getBannersListener!=null){
            getBannersListener.completion(bannersResponse, null);
        }
    }

    @Override
    public void errorResponse(RpcError error) {
        // Errors are logged at error level and forwarded unchanged.
        AMLogger.e(TAG, "response with error: " + error);

        if(getBannersListener!=null){
            getBannersListener.completion(null, error);
        }
    }


    // Sample getBanners response for testing
    private String tmpBanners(){
        String json = "{\"banners\":[" +
                "{\"bannerContentId\":775,\"hyperlink\":\"http://www.ya.ru\",\"appleId\":268755977763,\"dateRange\":{\"start\":\"2015-03-31T00:00:00+03:00\",\"end\":\"2015-04-07T23:59:59+03:00\"},\"bannerType\":0,\"priority\":0,\"bundleId\":\"com.example.gameone\",\"redirectUrl\":\"http://ads.adnetwork.example/click/redirect/229/1.0/775\",\"showOnce\":true,\"timeToShow\":[],\"contentUrl\":{\"landscape\":\"http://cdn.adnetwork.example/richmedia/81/15/b0/2ca386348b23c3186c4f20ffb843fe638e.png\",\"portrait\":\"http://cdn.adnetwork.example/richmedia/f5/10/f6/fc88ade96097d2d4159b927c9491bc8675.png\"}},"+
                "{\"bannerContentId\":783,\"hyperlink\":\"http://www.ya.ru\",\"appleId\":791029225724,\"dateRange\":{\"start\":\"2015-03-31T00:00:00+03:00\",\"end\":\"2015-04-08T23:59:59+03:00\"},\"bannerType\":0,\"priority\":0,\"bundleId\":\"com.example.gametwo\",\"redirectUrl\":\"http://ads.adnetwork.example/click/redirect/229/1.0/783\",\"showOnce\":true,\"timeToShow\":[],\"contentUrl\":{\"landscape\":\"http://cdn.adnetwork.example/richmedia/0b/ea/b6/ae7e7203182fb6af41787683750f383e4d.png\",\"portrait\":\"http://cdn.adnetwork.example/richmedia/53/17/52/0d21ab35ca0d8a230aa69089c022cb7480.png\"}}" +
                "],"+
                "\"func\":\"var chooseBannerFunc = function (banners) {\\n    var timeToTimestamp = function (time) {\\n        var d = new Date,\\n            parts = time.split(':');\\n        d.setHours(parts[0]);\\n        d.setMinutes(parts[1]);\\n        return +d;\\n    };\\n\\n    if (!banners.length) {\\n        return null;\\n    }\\n\\n    var activeBanners = banners.filter(function (banner) {\\n        if (banner.showOnce && isBannerShown(banner)) {\\n            return false;\\n        }\\n\\n        if (!banner.timeToShow.length) {\\n            return true;\\n        }\\n\\n        for (var i = 0; i < banner.timeToShow.length; i++) {\\n            var now = +new Date,\\n                timeRange = banner.timeToShow[i].split('-'),\\n                start = timeToTimestamp(timeRange[0]),\\n                end = timeToTimestamp(timeRange[1]);\\n            if (start > end) {\\n                end += 24 * 60 * 60;\\n            }\\n            if ((now >= start) && (now <= end)) {\\n                return true;\\n            }\\n        }\\n        return false;\\n    });\\n\\n    var totalPriority = activeBanners.reduce(function (sum, banner) {\\n        return sum + banner.priority;\\n    }, 0);\\n\\n    if (!totalPriority) {\\n        return activeBanners[Math.floor(Math.random() * activeBanners.length)];\\n    }\\n\\n    var val = Math.random() * totalPriority;\\n\\n    var rangeEnd = 0;\\n    for (var i = 0; i < activeBanners.length; i++) {\\n        var banner = activeBanners[i];\\n        rangeEnd += banner.priority;\\n        if (rangeEnd > val) {\\n            return banner;\\n        }\\n    }\\n    return activeBanners[activeBanners.length - 1];\\n};\\n\"}";
        return json;
    }


    /**
     * Called once per response, with either the parsed banners and a null error, or a null
     * response and the error.
     */
    public static interface GetBannersListener{
        public void completion(GetBannersResponse response, RpcError error);
    }
}
