package com.pelvevan.masha.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as reported by the billing service: the signed JSON data and its signature, which
 * the server checks (payment.verify).
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String token;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        // Malformed JSON throws JSONException here, so no Purchase is built from it.
        JSONObject o = new JSONObject(json);
        this.itemType = itemType;
        // Kept unparsed: it is sent to the server as the signed data next to the signature.
        this.originalJson = json;
        this.signature = signature;
        // optString gives empty text rather than null when a key is missing.
        this.sku = o.optString("productId");
        this.token = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }
}
