/*
 * Hosts the app's screens as fragments and handles the bus events they post. onCreate injects
 * dependencies, counts the launch, starts the SDK sessions, requests the catalogue (falling back
 * to the cached copy) and starts billing setup, which then loads subscription prices. The series
 * screen replaces the container, while the player and the managers are added on the back stack
 * above it. A purchase runs from BuyEvent through the billing flow and server verification, plus a
 * server check for subscriptions, and ends in a PurchaseCompletedEvent or an ErrorEvent. API
 * subscriptions are collected and cancelled in onDestroy.
 */
package com.pelvevan.masha.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.f2prateek.rx.preferences.Preference;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.pelvevan.masha.MashaApp;
import com.pelvevan.masha.R;
import com.pelvevan.masha.ads.HeyzapUtils;
import com.pelvevan.masha.api.PelveVanApi;
import com.pelvevan.masha.api.request.ItemsListParams;
import com.pelvevan.masha.api.request.Payload;
import com.pelvevan.masha.api.request.PaymentVerifyParams;
import com.pelvevan.masha.api.response.ItemsListResponse;
import com.pelvevan.masha.api.response.PaymentVerifyResponse;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.data.AppConstants;
import com.pelvevan.masha.data.AppProfile;
import com.pelvevan.masha.data.Content;
import com.pelvevan.masha.data.Price;
import com.pelvevan.masha.data.PurchasedItem;
import com.pelvevan.masha.data.Series;
import com.pelvevan.masha.event.AdvertisementFinishEvent;
import com.pelvevan.masha.event.AdvertisementStartEvent;
import com.pelvevan.masha.event.BuyAllEvent;
import com.pelvevan.masha.event.BuyEvent;
import com.pelvevan.masha.event.CloseEvent;
import com.pelvevan.masha.event.ContentManagerEvent;
import com.pelvevan.masha.event.ErrorEvent;
import com.pelvevan.masha.event.ExitEvent;
import com.pelvevan.masha.event.PurchaseCompletedEvent;
import com.pelvevan.masha.event.ShowSeriesEvent;
import com.pelvevan.masha.event.TakeAllEvent;
import com.pelvevan.masha.event.WatchEpisodeEvent;
import com.pelvevan.masha.preference.qualifier.LaunchNumberPref;
import com.pelvevan.masha.preference.qualifier.VotedPref;
import com.pelvevan.masha.purchase.IabHelper;
import com.pelvevan.masha.purchase.Purchase;
import com.pelvevan.masha.purchase.SkuDetails;
import com.pelvevan.masha.ui.advertisement.AdvertisementFragment;
import com.pelvevan.masha.ui.base.BaseActivity;
import com.pelvevan.masha.ui.components.CustomAlertDialog;
import com.pelvevan.masha.ui.exit.ExitFragment;
import com.pelvevan.masha.ui.managers.ContentFragment;
import com.pelvevan.masha.ui.managers.PlaylistFragment;
import com.pelvevan.masha.ui.player.PlayerFragment;
import com.pelvevan.masha.ui.series.SeriesFragment;
import com.pelvevan.masha.ui.takeall.TakeAllFragment;
import com.pelvevan.masha.ui.vote.VoteFragment;
import com.pelvevan.masha.util.DeviceSize;
import com.pelvevan.masha.util.Items;
import com.pelvevan.sdk.general.PelveVanSdk;
import com.pelvevan.sdk.push.PushService;
import com.pelvevan.sdk.richmedia.AMRichMedia;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The one activity: loads the catalogue, shows a series screen and opens every other screen from
 * the bus events the fragments post.
 */
public class MainActivity extends BaseActivity implements AppListener {
    /**
     * This app's ids at the ads/push service and at the push sender.
     */
    static final String SDK_APP_ID = "masha-android";
    static final String SDK_API_KEY = "masha-api-key";
    static final String PUSH_SENDER_ID = "480155127634";

    /**
     * Launches counted before the rating question may replace the exit question.
     */
    private static final int VOTE_LAUNCH_NUMBER = 3;
    /**
     * Request code for the billing flow started in buy; onActivityResult passes results to
     * IabHelper first.
     */
    private static final int BUY_REQUEST_CODE = 10001;
    /**
     * Tags used both to add fragments and to find them again: onBackPressed and close look up the
     * player and managers by tag.
     */
    private static final String SERIES_TAG = "series";
    private static final String PLAYER_TAG = "player";
    private static final String MANAGER_TAG = "manager";

    @Inject
    Bus bus;
    @Inject
    GoogleApiClient googleApiClient;
    @Inject
    PelveVanApi pelveVanApi;
    @Inject
    @VotedPref
    Preference<Boolean> votedPref;
    @Inject
    @LaunchNumberPref
    Preference<Integer> launchNumberPref;

    /**
     * Parsed catalogue, null until showContent first runs; each new response replaces it.
     */
    private Content content;
    private IabHelper iabHelper;
    /**
     * Holds the subscriptions made by loadContent, checkSubscription and verifyPurchase until
     * onDestroy.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first: launchNumberPref, pelveVanApi and the other injected fields
        // are read further down in this method.
        MashaApp.from(this).appComponent().inject(this);
        setContentView(R.layout.activity_main);
        View playlistButton = findViewById(R.id.playlist_button);
        playlistButton.setOnClickListener(v -> openPlaylist());
        // Only the player and the managers go on the back stack; the button shows over neither.
        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(() ->
                playlistButton.setVisibility(fm.getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));

        AppProfile.getInstance(this);
        // Counts this launch; onBackPressed compares the stored count with VOTE_LAUNCH_NUMBER.
        launchNumberPref.set(launchNumberPref.get() + 1);

        PelveVanSdk.setContext(this);
        PelveVanSdk.configure(SDK_APP_ID, SDK_API_KEY);
        PushService.getInstance().startSession(SDK_APP_ID, SDK_API_KEY, PUSH_SENDER_ID);
        AMRichMedia.getInstance().startSession(SDK_APP_ID, SDK_API_KEY);
        HeyzapUtils.getInstance().start(this);

        // The request is asynchronous, so billing setup starts without waiting for the catalogue.
        loadContent();
        // Purchases are verified by the server (payment.verify), so no store key is checked here.
        iabHelper = new IabHelper(this, null);
        // Prices are queried only once setup succeeds; after a failed setup this run sets no
        // prices, so advertisementFinish may find none.
        iabHelper.startSetup(result -> {
            if (result.isSuccess()) {
                querySubscriptionPrices();
            }
        });
        // A subscription stored by an earlier run is re-checked with the server on every create;
        // null means there is no purchase to announce afterwards.
        if (AppProfile.getInstance().getActiveSubscription() != null) {
            checkSubscription(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connected in onStart and disconnected in onStop, so the client is connected only while
        // the activity is visible.
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus handlers below run only between onResume and onPause; events posted while the
        // activity is paused do not reach them.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing cancels calls still in flight, so none of their callbacks runs after the
        // activity is destroyed.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        iabHelper.dispose();
        PelveVanSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When IabHelper reports it did not handle the result, the result goes to the default
        // handling.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the catalogue and keeps it; offline the kept one is shown instead.
     */
    private void loadContent() {
        ItemsListParams params = new ItemsListParams.Builder()
                .displayWidth(DeviceSize.getWidth(this))
                .displayHeight(DeviceSize.getHeight(this))
                .build();
        subscriptions.add(pelveVanApi.itemsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The fresh response is cached before it is shown, so a later failed load can
                    // show this catalogue.
                    AppProfile.getInstance().setItemsListResponse(response);
                    showContent(response);
                }, error -> {
                    // Any request error, not just a lost connection, falls back to the cached
                    // catalogue; the offline message is posted only when nothing is cached.
                    ItemsListResponse kept = AppProfile.getInstance().getItemsListResponse();
                    if (kept != null) {
                        showContent(kept);
                    } else {
                        bus.post(new ErrorEvent(getString(R.string.network_offline_error)));
                    }
                }));
    }

    private void showContent(ItemsListResponse response) {
        content = Content.from(response.result);
        // The first present series is shown: masha if it exists, else tales, else horrors; with
        // none, the screen is left as it is.
        List<Series> series = allSeries();
        if (!series.isEmpty()) {
            showSeries(series.get(0).getId());
        }
    }

    private List<Series> allSeries() {
        List<Series> series = new ArrayList<>();
        for (Series one : Arrays.asList(content.masha(), content.tales(), content.horrors())) {
            if (one != null) {
                series.add(one);
            }
        }
        return series;
    }

    private void showSeries(Series.Id id) {
        Series series = content.getSeries(id);
        // An unknown id is ignored; otherwise replace removes the fragments currently in the
        // container and puts a new series screen there under SERIES_TAG.
        if (series != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SeriesFragment.create(series, content, 0), SERIES_TAG)
                    .commit();
        }
    }

    private void querySubscriptionPrices() {
        List<String> skus = Arrays.asList(AppConstants.SUBSCRIPTION_MONTHLY_ID,
                AppConstants.SUBSCRIPTION_HALF_YEARLY_ID, AppConstants.SUBSCRIPTION_YEARLY_ID);
        iabHelper.queryInventoryAsync(true, skus, (result, inventory) -> {
            if (result.isSuccess()) {
                List<Price> prices = new ArrayList<>();
                // Prices keep the order monthly, half-yearly, yearly; a SKU the store returned no
                // details for is skipped, so the list can hold fewer than three.
                for (String sku : skus) {
                    SkuDetails details = inventory.getSkuDetails(sku);
                    if (details != null) {
                        prices.add(Price.fromSkuDetails(details));
                    }
                }
                AppProfile.getInstance().setPrices(prices);
            }
        });
    }

    /**
     * Asks the server whether the held subscription still runs: its end time is updated, or the
     * subscription is dropped. A bought item, if given, is announced afterwards.
     */
    private void checkSubscription(Item bought) {
        // Expects a stored active subscription; onCreate checks for one, and its key is what the
        // server is asked about.
        PurchasedItem subscription = AppProfile.getInstance().getActiveSubscription();
        subscriptions.add(pelveVanApi.checkSubscription(subscription.getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A missing result counts as inactive: the stored subscription is removed
                    // rather than kept.
                    if (response.result != null && response.result.active) {
                        AppProfile.getInstance().changeTimeEndMcSubscription(response.result.time_end_mc);
                    } else {
                        AppProfile.getInstance().removeActiveSubscription();
                    }
                    if (bought != null) {
                        bus.post(new PurchaseCompletedEvent(bought));
                    }
                }, error -> {
                    // On error the stored subscription stays unchanged, and the error is shown
                    // only when a purchase waits to be announced, so the start-up check stays
                    // silent.
                    if (bought != null) {
                        bus.post(new ErrorEvent(error.getMessage()));
                    }
                }));
    }

    private void buy(Item item) {
        // Only SUBSCRIPTION items use the subscription item type; every other type is bought as a
        // one-time in-app item.
        String type = item.type == Item.Type.SUBSCRIPTION ? IabHelper.ITEM_TYPE_SUBS : IabHelper.ITEM_TYPE_INAPP;
        iabHelper.launchPurchaseFlow(this, item.getGoogleId(), type, BUY_REQUEST_CODE, (result, purchase) -> {
            if (result.isFailure()) {
                // The billing response code is turned into a message for the error dialog; on
                // success the server still has to confirm the purchase before anything is stored.
                bus.post(new ErrorEvent(IabHelper.getBillingError(this, result.getResponse())));
            } else {
                verifyPurchase(item, purchase);
            }
        });
    }

    /**
     * Sends the store's signed data to the server; each product it confirms is kept as purchased.
     */
    private void verifyPurchase(Item item, Purchase purchase) {
        Payload payload = new Payload();
        // The store's original JSON string and its signature are sent unchanged, as the signature
        // only matches those exact characters.
        payload.setSigneddata(purchase.getOriginalJson());
        payload.setSignature(purchase.getSignature());
        // The payload travels as one JSON string inside the request parameters.
        PaymentVerifyParams params = new PaymentVerifyParams.Builder()
                .payload(new Gson().toJson(payload))
                .build();
        subscriptions.add(pelveVanApi.paymentVerify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Every product the server confirms is stored, each tagged with the type of
                    // the item that was bought; an empty result stores nothing but still leads to
                    // completion.
                    for (PaymentVerifyResponse.Result result : response.result) {
                        PurchasedItem purchased = new PurchasedItem();
                        purchased.setInternalProductId(result.internalProductId);
                        purchased.setExternalProductId(result.externalProductId);
                        purchased.setKey(result.key);
                        purchased.setType(item.type);
                        AppProfile.getInstance().addPurchasedItem(purchased);
                    }
                    // A subscription is re-checked first so its stored end time is current when
                    // completion is announced; other items are announced at once.
                    if (item.type == Item.Type.SUBSCRIPTION) {
                        checkSubscription(item);
                    } else {
                        bus.post(new PurchaseCompletedEvent(item));
                    }
                }, error -> bus.post(new ErrorEvent(error.getMessage()))));
    }

    private void showPlayer(List<Item> episodes) {
        // add rather than replace keeps the series screen underneath, and the back-stack entry
        // lets a pop remove the player again.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, PlayerFragment.create(episodes, content.subscriptions()), PLAYER_TAG)
                .addToBackStack(PLAYER_TAG)
                .commit();
    }

    private void showManager(Fragment manager) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, manager, MANAGER_TAG)
                .addToBackStack(MANAGER_TAG)
                .commit();
    }

    private void openPlaylist() {
        if (content != null) {
            showManager(PlaylistFragment.newInstance(this, allSeries()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the player or the top manager first; with neither shown it opens the rating
        // dialog while votedPref is false and the launch count is at least VOTE_LAUNCH_NUMBER,
        // e.g. on the third counted launch with no vote, and the exit dialog otherwise.
        FragmentManager fm = getSupportFragmentManager();
        Fragment player = fm.findFragmentByTag(PLAYER_TAG);
        // The player's back() is called before the pop removes it.
        if (player != null) {
            ((PlayerFragment) player).back();
            fm.popBackStack();
        } else if (fm.findFragmentByTag(MANAGER_TAG) != null) {
            fm.popBackStack();
        } else if (!votedPref.get() && launchNumberPref.get() >= VOTE_LAUNCH_NUMBER) {
            new VoteFragment().show(fm, "vote");
        } else {
            new ExitFragment().show(fm, "exit");
        }
    }

    @Override
    public void playEpisodes(List<Item> episodes) {
        showPlayer(episodes);
    }

    @Override
    public void closeFragment(boolean closeSearchFragment) {
        // The flag is not read; the top back-stack entry is popped whatever it holds.
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe
    public void showSeries(ShowSeriesEvent event) {
        showSeries(event.seriesId);
    }

    @Subscribe
    public void takeAll(TakeAllEvent event) {
        TakeAllFragment.show(getSupportFragmentManager(), content.subscriptions());
    }

    @Subscribe
    public void buy(BuyEvent event) {
        buy(event.item);
    }

    @Subscribe
    public void buyAll(BuyAllEvent event) {
        // Each section whose store id equals ALL_SEASONS_ID starts its own purchase flow; with no
        // such section nothing happens.
        for (Item section : content.sections()) {
            if (AppConstants.ALL_SEASONS_ID.equals(section.getGoogleId())) {
                buy(section);
            }
        }
    }

    @Subscribe
    public void watchEpisode(WatchEpisodeEvent event) {
        // The player gets the chosen episode and all after it: index 2 of 5 episodes passes items
        // 2, 3 and 4.
        showPlayer(event.allEpisodes.subList(event.index, event.allEpisodes.size()));
    }

    @Subscribe
    public void close(CloseEvent event) {
        // With no player present the event is ignored.
        if (getSupportFragmentManager().findFragmentByTag(PLAYER_TAG) != null) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Subscribe
    public void advertisementStart(AdvertisementStartEvent event) {
        AMRichMedia.getInstance().show();
    }

    @Subscribe
    public void advertisementFinish(AdvertisementFinishEvent event) {
        Item monthly = Items.getItemBySubscriptionType(AppConstants.SUBSCRIPTION_MONTHLY, content.subscriptions());
        // The offer appears only when the catalogue has a monthly subscription item and AppProfile
        // holds a price for its store id, which querySubscriptionPrices may have stored.
        if (monthly != null && AppProfile.getInstance().getPrice(monthly.getGoogleId()) != null) {
            AdvertisementFragment.show(getSupportFragmentManager(), monthly, "advertisement");
        }
    }

    @Subscribe
    public void contentManager(ContentManagerEvent event) {
        showManager(ContentFragment.newInstance(this, allSeries()));
    }

    @Subscribe
    public void error(ErrorEvent event) {
        // Each ErrorEvent opens its own dialog, so several errors give several dialogs.
        new CustomAlertDialog(this, event.message).show();
    }

    @Subscribe
    public void exit(ExitEvent event) {
        // ExitFragment's yes button posts the event handled here.
        finish();
    }
}
