/*
 * Process-wide store of user state backed by an activity's private preferences: purchased items,
 * store prices, a first-run flag and cached list responses, each persisted as JSON through Gson.
 * The first getInstance(Context) call must pass an Activity and loads the purchases, prices and
 * flag; later calls return that same instance. The availability checks build on each other:
 * hasAllContent combines an unexpired subscription with a section purchase, and per-item checks
 * fall back to matches by episode or parent id. Every mutating method writes the whole changed
 * value back with a synchronous commit.
 */
package com.pelvevan.masha.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelvevan.masha.api.response.AdsListResponse;
import com.pelvevan.masha.api.response.ItemsListResponse;
import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.network.DownloadService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppProfile {

    private Context appContext;
    private SharedPreferences settings;
    private List<PurchasedItem> purchasedItems;
    private List<Price> prices;
    private boolean firstRun;

    private static AppProfile instance;

    private AppProfile(Context context) {
        appContext = context.getApplicationContext();
        // The cast means the first caller must be an Activity, or a ClassCastException is thrown;
        // mode 0 is Context.MODE_PRIVATE, and getPreferences uses a file tied to that activity
        // class.
        settings = ((Activity)context).getPreferences(0);
        // Any exception here is swallowed and the later reads in the block are skipped: a failure
        // parsing purchases leaves prices null and firstRun at its default false.
        try {
            String purchasedItemsJson = settings.getString("purchasedItems", null);
            if(purchasedItemsJson != null && !purchasedItemsJson.equals("")) {
                Gson gson = new Gson();
                // A missing or empty string skips parsing and leaves the list null, and each
                // reader below checks for null.
                purchasedItems = gson.fromJson(purchasedItemsJson, new TypeToken<Collection<PurchasedItem>>(){}.getType());
            }
            String pricesJson = settings.getString("prices", null);
            if(pricesJson != null && !pricesJson.equals("")) {
                Gson gson = new Gson();
                prices = gson.fromJson(pricesJson, new TypeToken<Collection<Price>>(){}.getType());
            }
            firstRun = settings.getBoolean("firstRun", true);
        }catch (Exception e) {
            //ignore
        }
    }

    /**
     * Not synchronized; the context is used only when no instance exists yet, so later calls
     * ignore their argument.
     */
    public static AppProfile getInstance(Context context) {
        if(instance == null) {
            instance = new AppProfile(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static AppProfile getInstance() {
        return instance;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firstRun", firstRun);
        editor.commit();
    }

    public boolean isEpisodeAvailable(Item episode) {
        // Short-circuits left to right, so a missing paymentInfo or a free flag grants access
        // before any purchase is examined.
        return episode.paymentInfo == null || episode.paymentInfo.free || hasAllContent() || isEpisodePurchased(episode);
    }

    public boolean isEpisodePurchased(Item episode) {
        if(hasAllContent()) {
            return true;
        }
        if(purchasedItems != null && episode != null) {
            for(PurchasedItem purchasedItem : purchasedItems) {
                int purchasedId = purchasedItem.getInternalProductId();
                // A purchase recorded against the episode's parent also counts: purchase id 12
                // matches an episode with id 40 and parent 12.
                if(purchasedId == episode.id || purchasedId == episode.parentId) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSeasonPurchased(Season season) {
        // A null season or a null episode list gives false, while an empty episode list passes the
        // loop and gives true.
        if(season != null && season.episodes() != null) {
            if(hasAllContent()) {
                return true;
            }
            // Every episode must be covered, so one unmatched episode makes the whole season
            // unpurchased.
            for(Item episode : season.episodes()) {
                if(!isEpisodePurchased(episode)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public String getEpisodePurchaseKey(Item episode) {
        // Returned unchanged when no subscription exists and no purchase matches the episode or
        // its parent.
        String key = "DEFAULT_PURCHASE_KEY";
        // The subscription's key wins whenever any subscription entry exists, even one whose end
        // time has passed, since getActiveSubscription does not check time.
        PurchasedItem subscription = getActiveSubscription();
        if(subscription != null) {
            key = subscription.getKey();
        } else {
            if(purchasedItems != null && episode != null) {
                for (PurchasedItem purchasedItem : purchasedItems) {
                    int purchasedId = purchasedItem.getInternalProductId();
                    if (purchasedId == episode.id || purchasedId == episode.parentId) {
                        key = purchasedItem.getKey();
                        break;
                    }
                }
            }
        }
        return key;
    }

    public void removeActiveSubscription() {
        PurchasedItem subscription = getActiveSubscription();
        if(subscription != null) {
            int count = purchasedItems.size();
            int subscriptionId = subscription.getInternalProductId();
            // Stops at the first entry with the subscription's internal id, removing it and
            // saving; returning right after remove keeps the loop from reading past the shortened
            // list.
            for(int i = 0; i < count; i++) {
                PurchasedItem tmpItem = purchasedItems.get(i);
                if(tmpItem.getInternalProductId() == subscriptionId) {
                    purchasedItems.remove(i);
                    savePurchasedItems();
                    return;
                }
            }
        }
    }

    /**
     * Sets a new end time on the first entry sharing the subscription's internal id and persists
     * the whole list; does nothing when there is no subscription.
     */
    public void changeTimeEndMcSubscription(long timeEndMc) {
        PurchasedItem subscription = getActiveSubscription();
        if(subscription != null) {
            int count = purchasedItems.size();
            int subscriptionId = subscription.getInternalProductId();
            for(int i = 0; i < count; i++) {
                PurchasedItem tmpItem = purchasedItems.get(i);
                if(tmpItem.getInternalProductId() == subscriptionId) {
                    tmpItem.setTimeEndMc(timeEndMc);
                    savePurchasedItems();
                    return;
                }
            }
        }
    }

    public Price getPrice(String googleId) {
        if(googleId != null && prices != null) {
            for (Price price : prices) {
                // Case-insensitive, so a price stored as SUB_1_MONTH matches sub_1_month; the
                // method returns null when the id is null, no prices are loaded or nothing
                // matches.
                if (googleId.equalsIgnoreCase(price.getGoogleId())) {
                    return price;
                }
            }
        }
        return null;
    }

    public boolean isEpisodeDownloaded(Item episode) {
        // Both download checks delegate to DownloadService.
        return DownloadService.isDownloaded(appContext, episode);
    }

    public boolean isEpisodeDownloading(Item episode) {
        return DownloadService.isDownloading(episode.id);
    }

    public boolean hasActiveSubscription() {
        if(purchasedItems != null) {
            for(PurchasedItem purchasedItem : purchasedItems) {
                // The end time is compared with System.currentTimeMillis(), so it must be in epoch
                // milliseconds; an entry ending exactly now counts as expired.
                if(purchasedItem.getType() == Item.Type.SUBSCRIPTION && purchasedItem.getTimeEndMc() > System.currentTimeMillis()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasAllContent() {
        return hasActiveSubscription() || hasAllSeasons();
    }

    public boolean hasAllSeasons() {
        if(purchasedItems != null) {
            for(PurchasedItem purchasedItem : purchasedItems) {
                // Any purchase of SECTION type counts, with no end-time check.
                if(purchasedItem.getType() == Item.Type.SECTION) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first SUBSCRIPTION entry in list order regardless of its end time, or null.
     */
    public PurchasedItem getActiveSubscription() {
        if(purchasedItems != null) {
            for(PurchasedItem purchasedItem : purchasedItems) {
                if(purchasedItem.getType() == Item.Type.SUBSCRIPTION) {
                    return purchasedItem;
                }
            }
        }
        return null;
    }

    public void addPurchasedItem(PurchasedItem purchasedItem) {
        // The list is created on first use; duplicates are not checked, and each addition rewrites
        // the full stored list.
        if(purchasedItems == null) {
            purchasedItems = new ArrayList<>();
        }
        purchasedItems.add(purchasedItem);
        savePurchasedItems();
    }

    private void savePurchasedItems() {
        Gson gson = new Gson();
        // The whole list is serialized each time, so the stored order matches the in-memory order.
        String json = gson.toJson(purchasedItems);
        setValue("purchasedItems", json);
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
        Gson gson = new Gson();
        String json = gson.toJson(prices);
        setValue("prices", json);
    }

    public void setItemsListResponse(ItemsListResponse itemsListResponse) {
        Gson gson = new Gson();
        // Gson ignores Jackson annotations, so the cached text uses Java field names such as
        // parentId and enum constant names such as SECTION; getItemsListResponse reads it back
        // with Gson, so the two stay consistent.
        String json = gson.toJson(itemsListResponse);
        setValue("itemsListResponse", json);
    }

    public ItemsListResponse getItemsListResponse() {
        ItemsListResponse itemsListResponse  = null;
        // Returns null when nothing is cached, the text is empty or parsing throws.
        try {
            String json = settings.getString("itemsListResponse", null);
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();
                itemsListResponse = gson.fromJson(json, ItemsListResponse.class);
            }
        }catch (Exception e) {
            //ignore
        }
        return itemsListResponse;
    }

    public void setAdsListResponse(AdsListResponse adsListResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(adsListResponse);
        setValue("adsListResponse", json);
    }

    public AdsListResponse getAdsListResponse() {
        AdsListResponse adsListResponse  = null;
        try {
            String json = settings.getString("adsListResponse", null);
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();
                adsListResponse = gson.fromJson(json, AdsListResponse.class);
            }
        }catch (Exception e) {
            //ignore
        }
        return adsListResponse;
    }

    private boolean setValue(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit() reports whether the write succeeded; the callers above discard this result.
        return editor.commit();
    }

    private String getValue(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }
}
