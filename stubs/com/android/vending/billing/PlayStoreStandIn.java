// Stand-in for the Play Store's in-app billing service, for tests and the launcher. It prices the
// SKUs of the catalogue data (stubs/standin/server/catalogue.json), owns nothing and answers every
// purchase as not paid (user cancelled). Only a test's own markPaid(sku) makes a purchase of that
// SKU go through; its data is "signed" with a SHA-256 digest, not a key, and the server still
// verifies it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-process billing service; register it with Robolectric for the billing bind intent
 * (action com.android.vending.billing.InAppBillingService.BIND, package com.android.vending).
 */
public class PlayStoreStandIn extends IInAppBillingService.Stub {

    public static final String CATALOGUE = "stubs/standin/server/catalogue.json";

    private final Context context;
    private final File catalogue;
    private Map<String, JSONObject> skus;
    private final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());
    private int orders;

    public PlayStoreStandIn(Context context) {
        this(context, new File(CATALOGUE));
    }

    public PlayStoreStandIn(Context context, File catalogue) {
        this.context = context;
        this.catalogue = catalogue;
    }

    /** Test call: purchases of this SKU are answered as paid from now on. */
    public void markPaid(String sku) {
        paid.add(sku);
    }

    /**
     * The result the store's purchase screen returns for the SKU: for a SKU marked paid,
     * RESPONSE_CODE 0 with the purchase data and its signature; otherwise user cancelled.
     */
    public Intent purchaseResult(String sku) {
        if (sku(sku) == null || !paid.contains(sku)) {
            return new Intent().putExtra("RESPONSE_CODE", 1);
        }
        // Unlike the store's purchase data, this data never carries the developerPayload passed to
        // getBuyIntent.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", "standin." + (++orders));
        data.put("packageName", context.getPackageName());
        data.put("productId", sku);
        data.put("purchaseTime", System.currentTimeMillis());
        data.put("purchaseState", 0);
        data.put("purchaseToken", UUID.randomUUID().toString());
        String json = new JSONObject(data).toString();
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", sign(json));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> wanted = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (wanted != null) {
            for (String sku : wanted) {
                JSONObject item = sku(sku);
                if (item != null && type.equals(item.optString("type"))) {
                    details.add(item.toString());
                }
            }
        }
        Bundle reply = response(0);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        JSONObject item = sku(sku);
        if (item == null || !item.optString("type").equals(type)) {
            return response(4);
        }
        // The Play Store returns a buy intent and lets the user decide, but here an unmarked SKU
        // is refused with code 1 before any screen.
        if (!paid.contains(sku)) {
            return response(1);
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        Bundle reply = response(0);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return reply;
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    /** SKU details JSON of a catalogue SKU, or null. */
    private synchronized JSONObject sku(String sku) {
        if (skus == null) {
            skus = new LinkedHashMap<>();
            try {
                String text = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
                collect(new JSONTokener(text).nextValue(), skus);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read billing catalogue " + catalogue.getAbsolutePath(), e);
            }
        }
        return sku == null ? null : skus.get(sku);
    }

    /** Walks the catalogue and records every object that has paymentInfo.googleplay. */
    private static void collect(Object node, Map<String, JSONObject> out) throws JSONException {
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                collect(array.get(i), out);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            JSONObject info = o.optJSONObject("paymentInfo");
            JSONObject gp = info == null ? null : info.optJSONObject("googleplay");
            if (gp != null && gp.has("id")) {
                long micros = new BigDecimal(String.valueOf(gp.get("price"))).movePointRight(6).longValue();
                String currency = gp.optString("currency", "RUB");
                String id = gp.getString("id");
                out.put(id, new JSONObject()
                        .put("productId", id)
                        .put("type", "subscription".equals(o.optString("type")) ? "subs" : "inapp")
                        .put("title", o.optString("title", id))
                        .put("price", gp.get("price") + " " + currency)
                        .put("price_amount_micros", micros)
                        .put("price_currency_code", currency));
            }
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                collect(o.get(keys.next()), out);
            }
        }
    }

    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
