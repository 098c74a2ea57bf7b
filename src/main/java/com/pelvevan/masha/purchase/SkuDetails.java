/*
 * Parses one store listing from the billing service's JSON; every field is read once in the
 * constructor and the getters only return it.
 */
package com.pelvevan.masha.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one SKU, parsed from the JSON the billing service returns.
 */
public class SkuDetails {

    private final String type;
    private final String sku;
    private final String title;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String itemType, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // The listing's own type wins; itemType is used only when the JSON has none.
        type = o.optString("type", itemType);
        // productId is the only required key: without it getString throws JSONException and no
        // details are built.
        sku = o.getString("productId");
        title = o.optString("title");
        priceAmountMicros = o.optLong("price_amount_micros");
        // A missing currency yields null, a missing price 0 and a missing title an empty string.
        priceCurrencyCode = o.optString("price_currency_code", null);
    }

    public String getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
