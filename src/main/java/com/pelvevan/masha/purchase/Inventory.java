package com.pelvevan.masha.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * SKU details collected by {@link IabHelper#queryInventoryAsync}.
 */
public class Inventory {

    private final Map<String, SkuDetails> skuMap = new HashMap<>();

    /** Returns the details of the SKU, or null when the store knows no price for it. */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        // A second entry with the same SKU replaces the first.
        skuMap.put(details.getSku(), details);
    }
}
