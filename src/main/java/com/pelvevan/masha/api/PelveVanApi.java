package com.pelvevan.masha.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvevan.masha.api.request.AdsListParams;
import com.pelvevan.masha.api.request.ItemsDownloadParams;
import com.pelvevan.masha.api.request.ItemsListParams;
import com.pelvevan.masha.api.request.Params;
import com.pelvevan.masha.api.request.PaymentVerifyParams;
import com.pelvevan.masha.api.response.AdsListResponse;
import com.pelvevan.masha.api.response.CheckSubscriptionResponse;
import com.pelvevan.masha.api.response.ItemsListResponse;
import com.pelvevan.masha.api.response.PaymentVerifyResponse;
import com.pelvevan.masha.api.response.Response;
import com.pelvevan.masha.api.response.itemsDownloadResponse;
import com.pelvevan.masha.data.AppProfile;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.Single;

/**
 * JSON-RPC 2.0 client of the content server: every call is a POST of
 * {"jsonrpc":"2.0","id":N,"method":M,"params":P} to the base URL. A reply carrying an error is
 * delivered as onError with the error's message.
 */
public class PelveVanApi {
    /**
     * System property holding the server's base URL; the default host is not a real one.
     */
    public static final String URL_PROPERTY = "masha.api.url";
    private static final String DEFAULT_URL = "http://api.masha.example/";

    private final Service service;
    /**
     * Ids start at 1 and are shared by all methods and threads, hence atomic; past
     * Integer.MAX_VALUE they wrap to negative.
     */
    private final AtomicInteger ids = new AtomicInteger();

    public PelveVanApi(OkHttpClient okHttpClient, ObjectMapper objectMapper) {
        // The base URL is read once here. A later change to the property affects only the image
        // URLs, not the calls.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public Observable<ItemsListResponse> itemsList(ItemsListParams params) {
        return checked(service.itemsList(request("items.list", params)));
    }

    public Single<itemsDownloadResponse> itemsDownload(ItemsDownloadParams params) {
        // Single rather than Observable, but an error reply still reaches onError the same way.
        return service.itemsDownload(request("items.download", params)).map(PelveVanApi::checkedReply);
    }

    /**
     * Online the reply is fetched and kept in the profile; offline the kept reply is answered, or
     * nothing when there is none.
     */
    public Observable<AdsListResponse> adsList(Context context, AdsListParams params) {
        // Decided when the method is called, not when it is subscribed, so a late subscription
        // keeps this choice.
        if (isNetworkAvailable(context)) {
            // Only replies without an error are stored, because checked() throws before doOnNext
            // runs.
            return checked(service.adsList(request("ads.list", params)))
                    .doOnNext(response -> AppProfile.getInstance().setAdsListResponse(response));
        }
        AdsListResponse kept = AppProfile.getInstance().getAdsListResponse();
        // Offline with nothing stored, the stream completes with no items and no error.
        return kept != null ? Observable.just(kept) : Observable.<AdsListResponse>empty();
    }

    public Observable<PaymentVerifyResponse> paymentVerify(PaymentVerifyParams params) {
        return checked(service.paymentVerify(request("payment.verify", params)));
    }

    /**
     * Asks whether the subscription bought with this purchase key still runs.
     */
    public Observable<CheckSubscriptionResponse> checkSubscription(String key) {
        return checked(service.checkSubscription(request("subscription.check", new SubscriptionParams(key))));
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A null NetworkInfo, meaning no active network, counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isMobileInternet(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only cellular counts; Wi-Fi, Ethernet and other types return false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Screenshot number index of the item, e.g. base + "images/large/1001/2.png".
     */
    public static String largePhoto(Context context, Integer itemId, Integer index) {
        // The context is unused; the URL depends only on the system property. A null id prints as
        // "null".
        return baseUrl() + "images/large/" + itemId + "/" + index + ".png";
    }

    /**
     * Small cover number n of the episode, e.g. base + "images/mini/1001/1.png".
     */
    public static String miniPhoto(Context context, Integer episodeId, int n) {
        // The context is unused, as in largePhoto.
        return baseUrl() + "images/mini/" + episodeId + "/" + n + ".png";
    }

    /**
     * The base URL from the system property, always ending in a slash.
     */
    static String baseUrl() {
        String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; that is treated as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private <P> Request<P> request(String method, P params) {
        // Ids are unique only within this client; replies are not matched back to them here.
        return new Request<>(ids.incrementAndGet(), method, params);
    }

    private static <T extends Response> Observable<T> checked(Observable<T> replies) {
        return replies.map(PelveVanApi::checkedReply);
    }

    /**
     * The reply itself, or, when it carries an error, an exception with the error's message; the
     * exception reaches the subscriber as onError.
     */
    private static <T extends Response> T checkedReply(T response) {
        if (response.hasError()) {
            // The subscriber sees this as onError; an error without a message gives an exception
            // with a null message.
            throw new RuntimeException(response.error.message);
        }
        return response;
    }

    /**
     * The JSON-RPC request envelope.
     */
    static final class Request<P> {
        /**
         * Public fields, so Jackson writes all four into every request body.
         */
        public final String jsonrpc = "2.0";
        public final int id;
        public final String method;
        public final P params;

        Request(int id, String method, P params) {
            this.id = id;
            this.method = method;
            this.params = params;
        }
    }

    /**
     * Parameters of subscription.check: the purchase key besides the common ones.
     */
    static final class SubscriptionParams extends Params {
        public final String key;

        SubscriptionParams(String key) {
            this.key = key;
        }
    }

    /**
     * Every method posts to the base URL itself.
     */
    interface Service {
        /**
         * All methods share this one endpoint and differ only in the method field of the body.
         */
        @POST("./")
        Observable<ItemsListResponse> itemsList(@Body Request<ItemsListParams> request);

        @POST("./")
        Single<itemsDownloadResponse> itemsDownload(@Body Request<ItemsDownloadParams> request);

        @POST("./")
        Observable<AdsListResponse> adsList(@Body Request<AdsListParams> request);

        @POST("./")
        Observable<PaymentVerifyResponse> paymentVerify(@Body Request<PaymentVerifyParams> request);

        @POST("./")
        Observable<CheckSubscriptionResponse> checkSubscription(@Body Request<SubscriptionParams> request);
    }
}
