/*
 * startSetup binds the service, and once it connects checkSupport records whether in-app items and
 * subscriptions are supported, setting setupDone on success. queryInventoryAsync and
 * launchPurchaseFlow need setupDone and a live service; without them they report
 * IABHELPER_NOT_SET_UP instead of calling the store. A purchase keeps its request code, item type
 * and listener between launchPurchaseFlow and handleActivityResult, which must be fed the
 * activity's result. Every outcome reaches a listener as an IabResult: store codes pass through,
 * and the helper's own failures use negative codes. dispose clears that state and unbinds.
 */
package com.pelvevan.masha.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.pelvevan.masha.R;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store in-app billing service (API version 3): binds it, prices SKUs and runs
 * the buy flow. Purchases are not checked here; the server verifies them.
 */
public class IabHelper {

    /**
     * Passed to the service as the item type, and chosen by queryInventory to decide which types
     * to price.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Store response codes this class compares against or reports itself; any other code from the
     * service is passed through unchanged.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /** Helper's own failures (negative, shown with the general billing error). */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_NOT_SET_UP = -1007;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * startSetup pairs this action with setPackage so only the store's own service can answer the
     * bind.
     */
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String VENDING_PACKAGE = "com.android.vending";

    /**
     * Bundle and intent extra keys read from service replies and from the purchase result intent.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Sent as the first argument of every service call.
     */
    private static final int API_VERSION = 3;

    /** Error texts by billing response code 1..8; index 0 is the general one. */
    private static final int[] ERROR_TEXTS = {R.string.billing_error_general,
            R.string.billing_error_user_canceled, R.string.billing_error_service_unavailable,
            R.string.billing_error_billing_unavailable, R.string.billing_error_item_unavailable,
            R.string.billing_error_developer_error, R.string.billing_error_error,
            R.string.billing_error_item_already_owned, R.string.billing_error_item_not_owned};

    /**
     * Called from onServiceConnected after checkSupport, or directly from startSetup when binding
     * fails.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Always invoked on the main thread, posted through mainHandler.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * Called synchronously from launchPurchaseFlow on any failure to start, or later from
     * handleActivityResult.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * The same context must be used for bindService and unbindService, so it is fixed once here.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the connection callback writes it while the query worker thread reads it.
     */
    private volatile IInAppBillingService service;
    /**
     * Non-null only while a bind is in place; dispose uses it to unbind.
     */
    private ServiceConnection connection;
    /**
     * Set only by a successful checkSupport; cleared again by dispose.
     */
    private boolean setupDone;
    private boolean subscriptionsSupported;

    /**
     * Pending-purchase state: a non-null purchaseListener marks a purchase as waiting for its
     * activity result.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    /** The key is not used: signatures are checked by the server. */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Falls back to the given context when getApplicationContext yields null.
        Context app = ctx.getApplicationContext();
        this.context = app != null ? app : ctx;
    }

    /** Binds the billing service and checks that in-app billing is supported. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                listener.onIabSetupFinished(checkSupport());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is dropped; setupDone stays true, so later calls see a null
                // service and report NOT_SET_UP.
                service = null;
            }
        };
        Intent intent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
        // A false return means no service matched. connection is cleared so dispose will not try
        // to unbind it.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private IabResult checkSupport() {
        // The local copy keeps a concurrent disconnect from nulling the field between the check
        // and the calls.
        IInAppBillingService s = service;
        if (s == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service not connected.");
        }
        try {
            String pkg = context.getPackageName();
            int response = s.isBillingSupported(API_VERSION, pkg, ITEM_TYPE_INAPP);
            // A non-OK answer for in-app items is returned with the service's own code, leaving
            // setupDone false.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "In-app billing v3 not supported.");
            }
            // Subscriptions are optional: any non-OK answer just marks them unsupported and setup
            // still succeeds.
            subscriptionsSupported = s.isBillingSupported(API_VERSION, pkg, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
            setupDone = true;
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException during setup.");
        }
    }

    /**
     * Queries the details of the given SKUs (both item types) on a background thread; the listener
     * is called on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Service calls are blocking IPC, so they run on a worker thread, and the result is posted
        // back to the main thread.
        new Thread(() -> {
            Inventory inv = new Inventory();
            IabResult result;
            try {
                result = queryInventory(inv, querySkuDetails, moreSkus);
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying inventory.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response.");
            }
            // Copied into a final local so the lambda can capture it.
            IabResult r = result;
            mainHandler.post(() -> listener.onQueryInventoryFinished(r, inv));
        }, "IabHelper-query").start();
    }

    private IabResult queryInventory(Inventory inv, boolean querySkuDetails, List<String> moreSkus)
            throws RemoteException, JSONException {
        IInAppBillingService s = service;
        if (!setupDone || s == null) {
            return new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        }
        // In-app items are queried first, then subscriptions, but only if setup found them
        // supported.
        String[] types = subscriptionsSupported ? new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS} : new String[]{ITEM_TYPE_INAPP};
        for (String type : types) {
            // With querySkuDetails false or moreSkus null, no call is made and the result is
            // success with an empty inventory. With two SKUs and subscriptions supported,
            // getSkuDetails runs for inapp, then subs. The first non-OK code stops the loop,
            // leaving any earlier details in inv.
            int response = querySkuDetails && moreSkus != null ? querySkuDetails(s, type, inv, moreSkus) : 0;
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (" + type + ").");
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    private int querySkuDetails(IInAppBillingService s, String type, Inventory inv, List<String> skus)
            throws RemoteException, JSONException {
        // An empty list skips the IPC and counts as success.
        if (skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle query = new Bundle();
        // putStringArrayList needs an ArrayList, so the list is copied into one.
        query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(skus));
        Bundle details = s.getSkuDetails(API_VERSION, context.getPackageName(), type, query);
        int response = getResponseCode(details);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> list = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        // An OK code without a details list is treated as a malformed reply.
        if (list == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (String json : list) {
            // A JSONException from any entry propagates to queryInventoryAsync, which reports
            // IABHELPER_BAD_RESPONSE.
            inv.addSkuDetails(new SkuDetails(type, json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Starts buying a SKU of the given type. If the store refuses, the listener is told at once;
     * otherwise the result arrives through {@link #handleActivityResult}.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        IInAppBillingService s = service;
        IabResult failure;
        if (!setupDone || s == null) {
            failure = new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        } else if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            failure = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
        } else {
            try {
                // The developer payload is passed as an empty string.
                Bundle buy = s.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, "");
                int response = getResponseCode(buy);
                PendingIntent pendingIntent = buy.getParcelable(RESPONSE_BUY_INTENT);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    failure = new IabResult(response, "Unable to buy item.");
                } else {
                    // Stored before starting the intent so that handleActivityResult can match the
                    // result to this purchase.
                    purchaseRequestCode = requestCode;
                    purchaseItemType = itemType;
                    purchaseListener = listener;
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
            } catch (IntentSender.SendIntentException e) {
                // The listener is cleared so a later result with this request code is not claimed;
                // the failure is reported below instead.
                purchaseListener = null;
                failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            } catch (RemoteException e) {
                failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
            }
        }
        // Every failure branch ends here with a null purchase.
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Completes a purchase started by {@link #launchPurchaseFlow}; returns false when the request
     * code is not the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Returning false lets the caller handle results of other requests itself.
        if (listener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        // Cleared before reporting, so a second result with the same code returns false.
        purchaseListener = null;
        // A null intent is a bad response. Extras lacking RESPONSE_CODE count as OK, per
        // getResponseCode.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        Purchase purchase = null;
        IabResult result;
        // Cancellation wins over any response code. Otherwise, RESULT_OK with code 7 reports 7,
        // and a non-OK result code with response 0 reports BILLING_RESPONSE_RESULT_ERROR (6).
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User cancelled.");
        } else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            int code = response != BILLING_RESPONSE_RESULT_OK ? response : BILLING_RESPONSE_RESULT_ERROR;
            result = new IabResult(code, "Problem purchasing item.");
        } else {
            String json = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            try {
                // A missing purchase JSON or signature leaves purchase null, and it is reported as
                // a bad response.
                purchase = json == null || signature == null ? null : new Purchase(purchaseItemType, json, signature);
            } catch (JSONException ignored) {
                // Reported below as a bad response.
            }
            result = purchase != null ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                    : new IabResult(IABHELPER_BAD_RESPONSE, "Purchase data missing or unreadable.");
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Unbinds the billing service; the helper cannot be used afterwards. */
    public void dispose() {
        // State is cleared before unbinding, so pending purchase results are ignored afterwards.
        setupDone = false;
        purchaseListener = null;
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    /** Returns a readable message for a billing response code; helper codes get the general one. */
    public static String getBillingError(Context context, int responseCode) {
        // Codes 1 to 8 index the table directly. Zero, negative helper codes and anything above 8
        // fall to index 0, so -1001 gives billing_error_general and 7 gives
        // billing_error_item_already_owned.
        boolean known = responseCode > 0 && responseCode < ERROR_TEXTS.length;
        return context.getString(ERROR_TEXTS[known ? responseCode : 0]);
    }

    private static int getResponseCode(Bundle b) {
        // An absent code, or a null bundle, is taken as OK. Any Number type is accepted, and a
        // value of another type becomes IABHELPER_BAD_RESPONSE.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        return o == null ? BILLING_RESPONSE_RESULT_OK : o instanceof Number ? ((Number) o).intValue() : IABHELPER_BAD_RESPONSE;
    }
}
