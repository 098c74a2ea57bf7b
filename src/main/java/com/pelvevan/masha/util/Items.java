/*
 * Static helpers over API Item lists. They group items by parent id, filter by type and find the
 * first item by Google Play product id or by subscription type, plus null-tolerant readers for
 * those two fields. The shared episodes and subscriptions lists are public static fields that are
 * never assigned here, and both lookups return null for a null list.
 */
package com.pelvevan.masha.util;

import android.support.annotation.NonNull;

import com.pelvevan.masha.api.response.entity.Item;
import com.pelvevan.masha.api.response.entity.PaymentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Items {

    /**
     * Shared mutable state set elsewhere and possibly null until then, which the lookup methods
     * tolerate.
     */
    public static List<Item> episodes;
    public static List<Item> subscriptions;

    @NonNull
    public static Map<Integer, List<Item>> groupByParent(@NonNull List<Item> items) {
        // The HashMap leaves the order of groups unspecified, but each group keeps input order.
        // Items with parents 1, 2, 1 become {1: [first, third], 2: [second]}.
        Map<Integer, List<Item>> groupedItems = new HashMap<>();
        for (Item item : items) {
            if (!groupedItems.containsKey(item.parentId))
                groupedItems.put(item.parentId, new LinkedList<Item>());
            groupedItems.get(item.parentId).add(item);
        }
        return groupedItems;
    }

    @NonNull
    public static List<Item> filterByType(@NonNull List<Item> items, @NonNull Item.Type type) {
        List<Item> filtered = new ArrayList<>();
        for (Item item : items) {
            // Types are compared by identity, which is exact for enum constants.
            if (item.type == type)
                filtered.add(item);
        }
        return filtered;
    }

    public static Item getItemByGooglePlayId(String googlePlayId,
                                   List<Item> items) {
        if (items != null) {
            for (Item item : items) {
                // Returns the first item whose Google Play id matches, ignoring case, and skips
                // items without payment info. googlePlayId must be non-null once such an item is
                // reached, or the call throws.
                if (item.paymentInfo != null
                        && item.paymentInfo.googleplay != null
                        && googlePlayId.equalsIgnoreCase(item.paymentInfo.googleplay.id)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static Item getItemBySubscriptionType(String subscriptionType,
                                                   List<Item> items) {
        if (items != null) {
            for (Item item : items) {
                // A null subscriptionType throws a NullPointerException once an
                // item is reached, but a null list simply returns null.
                if (item.attributes != null
                        && subscriptionType.equalsIgnoreCase(item.attributes.subscriptionType)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static String getGooglePlayId(Item item) {
        // Any missing link from item to paymentInfo to googleplay yields null instead of throwing.
        final PaymentInfo.GooglePlay googlePlay = item == null ? null
                : item.paymentInfo == null ? null
                : item.paymentInfo.googleplay;
        return googlePlay == null ? null
                : googlePlay.id;
    }

    public static String getSubscriptionType(Item item) {
        // Unlike getGooglePlayId, the item itself must be non-null here; only missing attributes
        // are tolerated.
        return item.attributes != null ? item.attributes.subscriptionType
                : null;
    }

    // Closing constructor to avoid instantiation
    private Items() { /* Nothing */ }
}
