package com.pelvevan.masha.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * SKU details and owned purchases collected by {@link IabHelper#queryInventoryAsync}.
 */
public class Inventory {

    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    /** Returns the details of the SKU, or null when the store knows no price for it. */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    /** Returns the owned purchase of the SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
